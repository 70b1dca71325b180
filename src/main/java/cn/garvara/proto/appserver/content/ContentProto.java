/*
 * Content records shared by feed-style responses: articles, questions with nested answers, and
 * reviews. Each carries author details from the user module and images as image and thumbnail URL
 * pairs. AppContent is a tagged wrapper whose type code chooses which of its three payload fields
 * applies.
 */
package cn.garvara.proto.appserver.content;

import cn.garvara.proto.appserver.user.UserProto;

import com.garvara.ext.annotation.Public;

import java.util.List;

public final class ContentProto
{
	@Public
	public final static class ArticleType
	{
		public final static int NORMAL = 0;
		public final static int NEWS = 1;
		public final static int ACTIVITY = 2;
		public final static int PROMOTION = 3;
	}
	
	@Public
	public final static class ContentType
	{
		public final static int ALL = 0;
		public final static int ARTICLE = 1;
		public final static int QUESTION = 2;
		public final static int REVIEW = 3;
		public final static int ANSWER = 4;
	}
	
	@Public
	public final static class ContentImage
	{
		public String image_url;
		public String thumb_url;
	}
	
	@Public
	public final static class Article
	{
		public int type;	// 参考 ArticleType
		public String title;
		public long time;
		public String url;
		public boolean excellent;
		public int pv;
		public int vote_total;
		public int comment_total;
		public String summary;
		public ContentImage waterfall_image;
		public List<ContentImage> image;
		public UserProto.User user;
	}
	
	@Public
	public final static class Answer
	{
		public long time;
		public String url;
		public String summary;
		public int vote_total;
		public int comment_total;
		public UserProto.User user;
	}
	
	@Public
	public final static class Question
	{
		public String title;
		public long time;
		public String url;
		public boolean excellent;
		public int pv;
		/**
		 * answer_total is a separate field, so its value need not equal this list's length.
		 */
		public List<Answer> answer;
		public int answer_total;
		public ContentImage waterfall_image;
		public UserProto.User user;
	}
	
	@Public
	public final static class Review
	{
		public String title;
		public long time;
		public String url;
		public boolean excellent;
		public String advantage;
		public String disadvantage;
		public String conclusion;
		/**
		 * The -1 default makes a review built without a score count as unscored; test with score <
		 * 0 rather than equality with -1.
		 */
		public double score = -1;	// 为负数时表示无评分
		public int vote_total;
		public int comment_total;
		public List<ContentImage> image;
		public UserProto.User user;
	}
	
	@Public
	public final static class AppContent
	{
		/**
		 * ContentType has five codes but this wrapper has only three payload fields; ALL and
		 * ANSWER have no matching field, and answers appear only nested inside Question.
		 */
		public int type;	// 参考 ContentType
		public Article article;
		public Question question;
		public Review review;
	}
}
