/*
 * Request and response shapes for signing in, either with a password or through a third-party
 * OAuth type, and for signing out. The sign-in response returns a token and user name beside the
 * common result.
 */
package cn.garvara.proto.appserver.signin;

import cn.garvara.proto.appserver.CommonMsgProto;

import com.garvara.ext.annotation.Public;

public final class SigninProto
{
	@Public
	public final static class AppSigninInfoReq
	{
		public String email;		// 邮箱或用户名
		public String password;
	}

	@Public
	public final static class AppSigninOAuthReq
	{
		public int type;			// 1 微信, 2 QQ, 3 新浪微博
		public String uid;
		public String open_id;
		public String access_token;
	}

	@Public
	public final static class AppSigninInfoRsp
	{
		public CommonMsgProto.AppResult result;
		public String token;
		public String user_name;
	}

	/**
	 * Has no fields, so the request itself is the whole message.
	 */
	@Public
	public final static class AppSignoutInfoReq
	{
	}

	@Public
	public final static class AppSignoutInfoRsp
	{
		public CommonMsgProto.AppResult result;
	}
}
