/*
 * Feedback submission messages: the request carries text, a list of image strings, and environment
 * and contact strings, and the response holds only the shared result header.
 */
package cn.garvara.proto.appserver.feedback;

import cn.garvara.proto.appserver.CommonMsgProto;

import com.garvara.ext.annotation.Public;

import java.util.List;

public final class FeedbackProto
{
	@Public
	public final static class AppFeedbackReq
	{
		public String content;
		public List<String> images;
		public String env;
		public String contact;
	}
	
	@Public
	public final static class AppFeedbackRsp
	{
		public CommonMsgProto.AppResult result;
	}
}
