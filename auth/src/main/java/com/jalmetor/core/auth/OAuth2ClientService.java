/*
 * Verifies a token by posting it as a form, together with the configured appId, to one fixed
 * endpoint, and turns the HTTP reply into an Oauth2Result. The constructor builds the HTTP client,
 * the response handler and the endpoint URL once from an OAuth2Config. doVerify then chooses a
 * parameter builder by whether a key is set. With no key the token is sent as given; with a key it
 * is URL-decoded and RSA-decrypted first, and an RSA-encrypted appId is added. Failures while
 * building the form or sending the request come back as error results with code -1 instead of
 * exceptions.
 */
package com.jalmetor.core.auth;

import com.jalmetor.core.security.oauth2.IOauth2ClientService;
import com.jalmetor.core.security.oauth2.Oauth2Result;
import com.jalmetor.core.security.oauth2.Oauth2ResultFactory;
import com.jalmetor.core.util.RSACoder;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;

public class OAuth2ClientService implements IOauth2ClientService
{
	private final OAuth2Config config;  
	private final CloseableHttpClient client; 
	private final OAuth2ResponseHandler handler;
	private final String key;
	private final String url;
	
	public OAuth2ClientService(OAuth2Config config)
	{
		this.config=config; 
		
		client=HttpClientBuilder.create().setSSLSocketFactory(SSLConnectionSocketFactory.getSocketFactory()).build();
		handler=new OAuth2ResponseHandler();  
		this.key=config.getKey();
	 
		String baseUrl=config.getBaseUrl();
		
		// Removes one trailing slash so that appending OAUTH2_PATH does not double it; for
		// example, a base of "x/" becomes "x". Only a single slash is removed, and a null base URL
		// throws at this call.
		if(baseUrl.endsWith("/"))
			baseUrl=baseUrl.substring(0,baseUrl.length()-1); 
		
		url=baseUrl+OAUTH2_PATH;
	}
	
	public static TrustManager truseAllManager = new X509TrustManager()
	{
		@Override
		public X509Certificate[] getAcceptedIssuers()
		{
			return null;
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
		{
 
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException{
 
		}
	};

	@Override
	public Oauth2Result doVerify(String token)
	{
		HttpPost httpPost = new HttpPost(url);

		try
		{
			// A null key selects the plain parameters. Any exception while decrypting or encoding
			// is caught below and returned as an error result, and the request is then not sent.
			httpPost.setEntity(new UrlEncodedFormEntity(key==null?getNameValuePairs(token):getNameValuePairsByKey(token), StandardCharsets.UTF_8));  
 
		} catch (Exception e1)
		{
			return Oauth2ResultFactory.errorResult(-1,"token解析失败! \n token="+token+" \n key="+key+" \n"+e1.getMessage());
		}
		try
		{  
			// The handler maps the reply to a result. Only IOException is turned into an error
			// result here.
			return client.execute(httpPost, handler); 
		}
		catch (IOException e2)
		{
			return Oauth2ResultFactory.errorResult(-1,"回调用户接口获取!  \ntoken  \n"+e2.getMessage()); 
		}
		
	}
 
	private List<NameValuePair> getNameValuePairs(String token) 
	{
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("token", token));
		parameters.add(new BasicNameValuePair("appId", config.getAppId()));
		return parameters;
	}
	
	private List<NameValuePair> getNameValuePairsByKey(String token) throws Exception 
	{  
		// With a key, the incoming token must be URL-encoded Base64 ciphertext. It is URL-decoded
		// as UTF-8, decrypted with the key used as a public key, and the resulting bytes are read
		// as UTF-8 text.
		token = new String(RSACoder.decryptBase64ByPublicKey(URLDecoder.decode(token, StandardCharsets.UTF_8.name()),key),StandardCharsets.UTF_8); 
		
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("token", token));
		parameters.add(new BasicNameValuePair("appId", config.getAppId()));
		// appId_ carries the appId encrypted with the same public key and is sent next to the
		// plain appId.
		parameters.add(new BasicNameValuePair("appId_",RSACoder.encryptBase64ByPublicKey(config.getAppId(), key))); 
		return parameters;
	}
  
}
