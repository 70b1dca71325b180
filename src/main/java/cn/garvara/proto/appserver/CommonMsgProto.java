/*
 * Plain data holders shared by the app-server message classes. They hold integer code sets for
 * carrier and network type, a device description the client fills in, and a result header carried
 * in responses. Every member is a public mutable field with no behaviour, so nothing is checked or
 * validated here.
 */
package cn.garvara.proto.appserver;

import com.garvara.ext.annotation.Public;

public final class CommonMsgProto
{
	@Public
	public final static class AppDeviceISP
	{
		public final static int UNKNOWN = 0;
		public final static int MOBILE = 1;
		public final static int UNICOM = 2;
		public final static int TELECOM = 3;
	}
	
	@Public
	public final static class AppNetworkType
	{
		public final static int NONE = 0;
		public final static int WIFI = 1;
		public final static int MOBILE_2G = 2;
		public final static int MOBILE_3G = 3;
		public final static int MOBILE_4G = 4;
		public final static int ETHERNET = 5;
		public final static int OTHERS = 6;
	}
	
	@Public
	public final static class AppDeviceInfo
	{
		public String manufacturer;
		public String name;
		public String os_version;
		public String api_level;
		public String cell;
		public String imei;
		public String mobile;
		public String storage;
		public boolean sdcard;
		public int width;
		public int height;
		public int dpi;
		public int network;				// AppNetworkType
		public String wifi;
		public String dns;
		public int isp;					// AppDeviceISP
		public String xg_device_token;	// 信鸽推送Token
	}
	
	@Public
	public final static class AppResult
	{
		/**
		 * Defaults to 0, which equals the OK code in each module's error-code class, so a result
		 * left untouched reads as success.
		 */
		public int ret = 0;
		public String msg;
	}
}
