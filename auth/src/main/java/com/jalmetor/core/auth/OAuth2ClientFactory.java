package com.jalmetor.core.auth;

import com.jalmetor.core.security.oauth2.IOauth2ClientService;

public class OAuth2ClientFactory
{
	/**
	 * 不需要密钥，只需提供appId和提供用户认证服务的基础地址。
	 * 
	 * @param appId 应用标识
	 * @param baseUrl 用户认证服务的基础地址
	 * @return 返回oauth2认证客户端接口
	 */
	public static IOauth2ClientService createOauth2ClientNoKey(String appId,String baseUrl)
	{
		// A null key makes OAuth2ClientService send the token and appId as given, with no RSA
		// step.
		return new OAuth2ClientService(new OAuth2Config(null,appId,baseUrl));
	}
	
	/**
	 * 使用密钥创建客户端，token将用该密钥解密，appId将用该密钥加密后一并提交。
	 * 
	 * @param key 密钥内容
	 * @param appId 应用标识
	 * @param baseUrl 用户认证服务的基础地址
	 * @return 返回oauth2认证客户端接口
	 */
	public static IOauth2ClientService createOauth2ClientByKey(String key,String appId,String baseUrl)
	{
		// The key is passed to RSACoder; a key it cannot use surfaces only later, as an error
		// result from doVerify.
		return new OAuth2ClientService(new OAuth2Config(key,appId,baseUrl));
	}
}
