/*
 * Holds app-wide integer constants: identifiers for the view switcher and for each screen, a delay
 * in milliseconds, and the language codes used for localisation.
 */
package com.galrorio.burglaryalarmkit_k9.common;

/**
 * 全局公共类，用于放全局的变量与常量。
 */
public class APPCommon {
	//ViewSwitcher 相关常量
	public static final int LOGIN_VIEW = 1;
	public static final int MAIN_VIEW = 2;
	public static final int OPENPWD_VIEW = 3;
	
	public static final int EDIT_ACCOUNT = 1;//编辑帐号界面
	public static final int CREATE_ACCOUNT = 2;//新建帐号界面
	public static final int OPEN_PASSWORD = 3;//开启界面
	public static final int ACCOUNT_LOGIN = 4;//帐号登录界面
	public static final int PASSWORD_INPUT = 5;//密码输入界面
	public static final int MAIN_FLIPPER = 6;//主控制界面一(翻页)
	public static final int MAIN_FLIPPER_2 = 7;//主控制界面二（主机配置）
	public static final int MAIN_VIEW_2 = 4;//主控制界面1=>加载其他界面
	/**
	 * Delay in milliseconds that the fragments pass to Handler.postDelayed before clearing the
	 * wait dialog after sending an SMS.
	 */
	public static final int WAIT_TIME = 500;
	
	//国际化使用
	public static final int LANGUAGE_EN = 1; //语言为英文
	public static final int LANGUAGE_CN = 2; //语言为中文
}
