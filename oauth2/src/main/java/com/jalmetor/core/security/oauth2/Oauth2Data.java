package com.jalmetor.core.security.oauth2;

/**
 * The user, within a tenant, that a verified token stands for.
 */
public class Oauth2Data {
	private String userName;
	private String tenantId;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
}
