/*
 * Turns the authentication service's HTTP reply into an Oauth2Result: a 200 body is parsed as
 * JSON, and every other status becomes an error result.
 */
package com.jalmetor.core.auth;

import com.google.gson.Gson;
import com.jalmetor.core.security.oauth2.Oauth2Result;
import com.jalmetor.core.security.oauth2.Oauth2ResultFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

public class OAuth2ResponseHandler implements ResponseHandler<Oauth2Result>
{
 
	@Override 
	public Oauth2Result handleResponse(HttpResponse response)
			throws IOException
	{
		int status = response.getStatusLine().getStatusCode();
	    if (status == HttpStatus.SC_OK)
	    {		 
	    	// The body is read as UTF-8 and mapped onto Oauth2Result by Gson; an empty body yields
	    	// null.
	    	return new Gson().fromJson(EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8),Oauth2Result.class);
	    }
	    else if(status== HttpStatus.SC_UNAUTHORIZED)
		{
			// For 401, 404 and 500, the HTTP status itself is used as the error code.
			return Oauth2ResultFactory.errorResult(HttpStatus.SC_UNAUTHORIZED,"request error: 401!");   
		}
		else if(status== HttpStatus.SC_NOT_FOUND)
		{
			return Oauth2ResultFactory.errorResult(HttpStatus.SC_NOT_FOUND,"request error: 404!");  
		}
		else if(status== HttpStatus.SC_INTERNAL_SERVER_ERROR)
		{
			return Oauth2ResultFactory.errorResult(HttpStatus.SC_INTERNAL_SERVER_ERROR,"request error: 500!");
		}
		else
		{
			// Any other status, such as 403 or a redirect, ends up here with code 1 instead of its
			// HTTP status.
			return Oauth2ResultFactory.errorResult(1,"request error: unknown!");  
		}
	}
}
