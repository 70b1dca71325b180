/*
 * Messages for the home screen. The info response returns a list of cards, each tagged with an
 * AppIndexCardType code that selects which of its list fields holds data. A separate hot-item
 * response returns further pages of the hot-item list, and hot items reuse the content module's
 * AppContent records.
 */
package cn.garvara.proto.appserver.index;

import cn.garvara.proto.appserver.CommonMsgProto;
import cn.garvara.proto.appserver.content.ContentProto;

import com.garvara.ext.annotation.Public;

import java.util.List;

public final class IndexProto
{
	@Public
	public final static class AppIndexErrorCode
	{
		public final static int	INDEX_OK = 0;
	}
	
	@Public
	public final static class AppIndexCardType
	{
		public final static int BANNER = 1;
		public final static int ENTRY = 2;
		public final static int PROMOTION_PRODUCT = 3;
		public final static int HOT_ITEM = 4;
	}
	
	@Public
	public final static class Banner
	{
		public String image_url;
		public String url;
	}
	
	@Public
	public final static class Entry
	{
		public String text;
		public String image_url;
		public String url;
	}
	
	@Public
	public final static class PromotionProduct
	{
		public String image_url;
		public String text;
		public String price_text;
		public String url;
	}
	
	@Public
	public final static class HotItemList
	{
		public List<ContentProto.AppContent> hot_item;
		public String page_token;
		/**
		 * Defaults to true, so a list built without setting it tells the client more pages exist;
		 * a sender must set it to false on the last page.
		 */
		public boolean has_more = true;
	}
	
	@Public
	public final static class AppIndexCard
	{
		public int type;		// AppIndexCardType
		public String title;
		public String sub_title;
		public List<Banner> banner;
		public List<Entry> entry;
		public List<PromotionProduct> promotion_product;
		/**
		 * Filled for HOT_ITEM cards; AppIndexHotItemRsp returns this same HotItemList type for
		 * later pages.
		 */
		public HotItemList hot_item_list;
	}
	
	@Public
	public final static class AppIndexInfoReq
	{
		
	}
	
	@Public
	public final static class AppIndexInfoRsp
	{
		public CommonMsgProto.AppResult result;
		public List<AppIndexCard> card;
	}
	
	@Public
	public final static class AppIndexHotItemReq
	{
		
	}
	
	@Public
	public final static class AppIndexHotItemRsp
	{
		public CommonMsgProto.AppResult result;
		public HotItemList hot_item_list;
	}
}
