/*
 * Messages for fetching client configuration. The request sends device details and a token, and
 * the response returns the result header, an update notice, splash-screen settings with free-form
 * key/value options, and a token. How urgent the update is comes from one of the three
 * AppConfigUpdateType codes.
 */
package cn.garvara.proto.appserver.config;

import cn.garvara.proto.appserver.CommonMsgProto;

import com.garvara.ext.annotation.Public;

import java.util.List;

public final class ConfigProto
{
	@Public
	public final static class AppConfigErrorCode
	{
		public final static int	CONFIG_OK = 0;
	}
	
	@Public
	public final static class AppConfigUpdateType
	{
		public final static int TIP = 1;
		public final static int POPUP = 2;
		public final static int FORCE = 3;
	}
	
	@Public
	public final static class AppConfigUpdate
	{
		public String version;
		public String brief;
		public String url;
		public int type;	// AppConfigUpdateType
		public String title;
		public String icon_url;
		public String token;
	}
	
	@Public
	public final static class AppConfigTrivialOpt
	{
		/**
		 * A free-form string pair, and nothing here limits which keys may appear.
		 */
		public String key;
		public String value;
	}
	
	@Public
	public final static class AppConfigSplash
	{
		/**
		 * Splash is on by default, so a freshly built AppConfigSplash is enabled unless a sender
		 * sets this to false.
		 */
		public boolean enable = true;
		public String image_url;
		public int duration;
		public long expired;
		public String url;
	}
	
	@Public
	public final static class AppConfigInfo
	{
		public AppConfigSplash splash;
		public List<AppConfigTrivialOpt> options;
	}
	
	@Public
	public final static class AppConfigInfoReq
	{
		public CommonMsgProto.AppDeviceInfo device;
		public String token;
	}
	
	@Public
	public final static class AppConfigInfoRsp
	{
		public CommonMsgProto.AppResult result;
		public AppConfigUpdate update;
		public AppConfigInfo config;
		public String token;
	}
}
