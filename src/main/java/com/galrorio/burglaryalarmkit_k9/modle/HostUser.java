/*
 * Holds one host as three plain string fields; the name and SIM number are fixed once constructed,
 * and only the password can be replaced later.
 */
package com.galrorio.burglaryalarmkit_k9.modle;

import java.io.Serializable;

/**
 * A burglar-alarm host: its name, the number of its SIM card and its 4-digit password. It travels
 * between screens in a Bundle, so it is Serializable.
 */
public class HostUser implements Serializable {

	/**
	 * Kept fixed so that a host written into a Bundle still reads back as the same class.
	 */
	private static final long serialVersionUID = 1L;

	private String userName;
	private String phoneNum;
	private String passWord;

	public HostUser(String userName, String phoneNum, String passWord) {
		this.userName = userName;
		this.phoneNum = phoneNum;
		this.passWord = passWord;
	}

	public String getUserName() {
		return userName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
}
