/*
 * Reads, writes and removes String and long values in a named private SharedPreferences file, and
 * can return a whole file as a map. Every method opens the file by name from the given Context on
 * each call. An empty or null key makes the getters return a fixed value and the setters and
 * remover do nothing, before the file is opened. Writes use commit, so each one completes before
 * the method returns.
 */
package com.galrorio.burglaryalarmkit_k9.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

/**
 * SharedPreferences 工具类
 * 
 */
public class PreferrenceUtil {
	/**应用名SP*/
	public static final String	PREF_FILE = "gsmsoscall_pref";
	public static final String KEY_PWDNUM = "pwd_num";
	public static final String KEY_OPENPWD = "open_pwd";
	public static final String KEY_STARTH = "start_h";
	public static final String KEY_STARTM = "start_m";
	public static final String KEY_ENDH = "end_h";
	public static final String KEY_ENDM = "end_m";
	public static final String KEY_TEMLOW = "tem_low";
	public static final String KEY_TEMH = "tem_high";
	public static final String KEY_ALERT = "alert_";
	public static final String KEY_QUICK = "quick_";
	public static final String KEY_ALERTNUM = "alertnum_";
	public static final String PREF_HOSTNUM = "hostnum_pref";
	public static final String PREF_HOSTPWD = "hostpwd_pref";
	
	/**
	 * 读取字符串值
	 *
	 * @param c
	 * @param prefFile SP对应文件名
	 * @param prefKey 键
	 *
	 */
	public static String getPreference(Context c, String prefFile, String prefKey) {
		// Missing keys read as the empty string.
		return getPreference(c, prefFile, prefKey, "");
	}

    public static long getPreferenceLong(Context c, String prefFile, String prefKey) {
        // Missing keys read as -1, so a stored -1 cannot be told apart from an absent key.
        return getPreferenceLong(c, prefFile, prefKey, -1);
    }
	
	public static String getPreference(Context c, String prefFile, String prefKey, String defVal) {
		String retVal = "";
		// An empty or null key returns "" here, not defVal.
		if (TextUtils.isEmpty(prefKey)) {
			return retVal;
		}
		SharedPreferences pre = c.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
		return pre.getString(prefKey, defVal);
	}

    public static long getPreferenceLong(Context c, String prefFile, String prefKey, long defVal) {
        long retVal = -1;
        // An empty key returns -1 and ignores defVal, so getPreferenceLong(c, f, "", 5) gives -1.
        if (TextUtils.isEmpty(prefKey)) {
            return retVal;
        }
        SharedPreferences pre = c.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
        return pre.getLong(prefKey, defVal);
    }
	
	/**
	 * 保存值
	 *
	 * @param c
	 * @param prefFile SP对应文件名
	 * @param prefKey 键
	 * @param prefValue 值
	 *
	 */
	public static void savePreference(Context c, String prefFile, String prefKey, String prefValue) {
		if (TextUtils.isEmpty(prefKey)) {
			return ;
		}
		SharedPreferences pre = c.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		// commit blocks until the value is written, and its boolean result is not passed back to
		// the caller.
		editor.putString(prefKey, prefValue).commit();
	}

    public static void savePreference(Context c, String prefFile, String prefKey, long prefValue) {
        if (TextUtils.isEmpty(prefKey)) {
            return ;
        }
        SharedPreferences pre = c.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putLong(prefKey, prefValue).commit();
    }

    /**
     * 删除键
     *
     * @param c
     * @param prefFile SP对应文件名
     * @param prefKey 键
     *
     */
    public static void removePreference(Context c, String prefFile, String prefKey) {
        if (TextUtils.isEmpty(prefKey)) {
            return ;
        }
        SharedPreferences pre = c.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        // Removing a key that is absent leaves the file unchanged.
        editor.remove(prefKey).commit();
    }
	
	/**
	 * 读取全部数据
	 *
	 * @param c
	 * @param prefFile SP对应文件名
	 *
	 * @return map<键:值>
	 */
	public static Map<String, String>  getAllPredata(Context c, String prefFile)
	{
		SharedPreferences pre = c.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
		@SuppressWarnings("unchecked")
		Map<String, String> dataMap = (Map<String, String>) pre.getAll();
		return dataMap;
	}
}
