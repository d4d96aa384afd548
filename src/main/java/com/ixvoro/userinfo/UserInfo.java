package com.ixvoro.userinfo;

/**
 * The signed-in user, as the server sends it and as it is kept on the phone.
 */
public class UserInfo {
	private String user_id;
	private String user_name;
	private String name;
	private String head;
	private boolean login;

	public UserInfo() {
		super();
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getName() {
		return name;
	}

	public String getHead() {
		return head;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}
}
