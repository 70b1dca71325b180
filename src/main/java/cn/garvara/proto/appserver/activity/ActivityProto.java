/*
 * Request and response shapes for listing activities. The response wraps the shared result header,
 * a page of items that each carry an AppActivityStatus code, and paging fields, while the request
 * has no fields.
 */
package cn.garvara.proto.appserver.activity;

import cn.garvara.proto.appserver.CommonMsgProto;

import com.garvara.ext.annotation.Public;

import java.util.List;

public final class ActivityProto
{
	@Public
	public final static class AppActivityErrorCode
	{
		public final static int	ACTIVITY_OK = 0;
	}
	
	@Public
	public final static class AppActivityStatus
	{
		public final static int IN_PROGRESS = 1;	//进行中 
		public final static int NOT_STARTED = 2;	//未开始
		public final static int FINISHED = 3;		//往期
	}
	
	@Public
	public final static class AppActivityItem
	{
		public String title;
		public String image_url;
		public int status;	// 参考 AppActivityStatus
		public String url;
	}
	
	@Public
	public final static class AppActivityItemListReq
	{
		
	}
	
	@Public
	public final static class AppActivityItemListRsp
	{
		public CommonMsgProto.AppResult result;
		/**
		 * Paired with page_token to tell the client whether another page follows.
		 */
		public boolean has_more;
		public List<AppActivityItem> item;
		public String page_token;
	}
}
