package com.jalmetor.core.security.oauth2;

/**
 * 安全相关操作结果生成工具类
 *
 */
public class Oauth2ResultFactory {
	/**生成异常结果
	 * @param code 错误编码
	 * @param message 错误信息
	 */
	public static Oauth2Result errorResult(int code, String message) {
		Oauth2Result result = new Oauth2Result();
		result.setCode(code);
		result.setSuccess(false);
		// Data stays unset on error results.
		result.setMessage(message);
		return result;
	}
	
	/**生成正常结果
	 * @param data 结果数据
	 */
	public static Oauth2Result successResult(Oauth2Data data) {
		Oauth2Result result = new Oauth2Result();
		// Code 0 marks success; errorResult stores whatever code its caller passes.
		result.setCode(0);
		result.setSuccess(true);
		result.setData(data);
		return result;
	}
}
