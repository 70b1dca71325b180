/*
 * Push and notification messages. AppPushMsg describes one push with its message type, display
 * style and icon choice, each given as an integer code from the constant classes above it. The
 * notification request lists the message-type codes to query plus an activity token, and the
 * response returns type and unread-count pairs.
 */
package cn.garvara.proto.appserver.push;

import cn.garvara.proto.appserver.CommonMsgProto;

import com.garvara.ext.annotation.Public;

import java.util.List;

public final class PushProto
{
	@Public
	public final static class AppPushInformType
	{
		/**
		 * SMART is 0, the int default, so an inform_type that is never set stays SMART.
		 */
		public final static int SMART = 0;
		public final static int STATUS_BAR = 1;
		public final static int TIP = 2;
	}
	
	@Public
	public final static class AppPushMsgType
	{
		public final static int USER_MSG = 1;
		public final static int ACTIVITY = 2;			// 活动消息
		public final static int BROADCAST = 3;
	}
	
	@Public
	public final static class AppPushMsgIconType
	{
		/**
		 * APP_ICON is 0, the int default, so an icon whose type is never set carries the app icon
		 * code.
		 */
		public final static int APP_ICON = 0;
		public final static int DOWNLOAD_ICON = 1;
	}
	
	@Public
	public final static class AppPushMsgIcon
	{
		public int type;					// AppPushMsgIconType
		public String icon;
		public String small_icon;
	}
	
	@Public
	public final static class AppPushMsg
	{
		public int msg_type;				// AppPushMsgType
		public String title;
		public String user_name;
		public String content;
		public String url;
		public int unread_count;
		public int inform_type;				// AppPushInformType
		public AppPushMsgIcon icon;	
	}
	
	@Public
	public final static class AppNotification
	{
		public int type;
		public int unread_count;
	}
	
	@Public
	public final static class AppNotificationReq
	{
		public List<Integer> msg_type;		// AppPushMsgType
		public String activity_token;
	}
	
	@Public
	public final static class AppNotificationRsp
	{
		public CommonMsgProto.AppResult result;
		public List<AppNotification> messages;
	}
}
