/*
 * Messages for adding a device: the request sends the shared device description and the response
 * returns the result header plus a guid string.
 */
package cn.garvara.proto.appserver.device;

import cn.garvara.proto.appserver.CommonMsgProto;

import com.garvara.ext.annotation.Public;

public final class DeviceProto
{
	@Public
	public final static class AppDeviceErrorCode
	{
		public final static int	DEVICE_OK = 0;
	}
	
	@Public
	public final static class AppDeviceAddReq
	{
		public CommonMsgProto.AppDeviceInfo device_info;
	}
	
	@Public
	public final static class AppDeviceAddRsp
	{
		public CommonMsgProto.AppResult result;
		public String guid;
	}
}
