/*
 * Plain data holders for one search response. AppSearchInfoRsp carries the common result and four
 * sections: models, questions, articles and users. Each section is a list of items plus a url of
 * its own, and every item also carries its own url beside its int counts.
 */
package cn.garvara.proto.appserver.search;

import cn.garvara.proto.appserver.CommonMsgProto;

import com.garvara.ext.annotation.Public;

import java.util.List;

public final class SearchProto
{
	@Public
	public final static class AppSearchModel
	{
		public String name;
		public int review_total;
		public int article_total;
		public String url;
	}

	@Public
	public final static class AppSearchQuestion
	{
		public String title;
		public int answer_total;
		public String url;
	}

	@Public
	public final static class AppSearchArticle
	{
		public String title;
		public int comment_total;
		public int voteup_total;
		public String url;
	}

	@Public
	public final static class AppSearchUser
	{
		public String name;
		public String avatar_url;
		public int review_total;
		public int article_total;
		public String url;
	}

	@Public
	public final static class AppSearchModelList
	{
		public List<AppSearchModel> model;
		public String url;			// 更多结果
	}

	@Public
	public final static class AppSearchQuestionList
	{
		public List<AppSearchQuestion> question;
		/**
		 * As in the model list, this url belongs to the whole section, apart from the per-item
		 * urls.
		 */
		public String url;
	}

	@Public
	public final static class AppSearchArticleList
	{
		public List<AppSearchArticle> article;
		public String url;
	}

	@Public
	public final static class AppSearchUserList
	{
		public List<AppSearchUser> user;
		public String url;
	}

	@Public
	public final static class AppSearchInfoRsp
	{
		/**
		 * Every field here is public and set by no code in this class, so any section stays null
		 * unless the code building the response fills it.
		 */
		public CommonMsgProto.AppResult result;
		public AppSearchModelList model;
		public AppSearchQuestionList question;
		public AppSearchArticleList article;
		public AppSearchUserList user;
	}
}
