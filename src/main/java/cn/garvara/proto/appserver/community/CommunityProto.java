/*
 * Message shapes for the community section: one response returns a page of mixed content items
 * reusing the content module's AppContent, and another returns the category list. Both requests
 * are empty and both responses start with the shared result header.
 */
package cn.garvara.proto.appserver.community;

import cn.garvara.proto.appserver.CommonMsgProto;
import cn.garvara.proto.appserver.content.ContentProto;

import com.garvara.ext.annotation.Public;

import java.util.List;

public final class CommunityProto
{
	@Public
	public final static class AppCommunityErrorCode
	{
		public final static int	COMMUNITY_OK = 0;
	}
	
	@Public
	public final static class AppCategory
	{
		public String identify;
		public String name;
	}
	
	@Public
	public final static class AppCommunityItemListReq
	{
		
	}
	
	@Public
	public final static class AppCommunityItemListRsp
	{
		public CommonMsgProto.AppResult result;
		public boolean has_more;
		/**
		 * Each element names its kind through AppContent.type, which picks the payload field to
		 * read.
		 */
		public List<ContentProto.AppContent> item;
		public String page_token;
	}
	
	@Public
	public final static class AppCommunityCategoryListReq
	{
		
	}
	
	@Public
	public final static class AppCommunityCategoryListRsp
	{
		public CommonMsgProto.AppResult result;
		public List<AppCategory> category;
	}
}
