/*
 * Messages for a user's profile screen. The info response returns the profile record plus one
 * count-and-url item for each section, such as answers, drafts or coins. A second exchange returns
 * the publish entrances as name/url pairs, and both requests are empty.
 */
package cn.garvara.proto.appserver.people;

import cn.garvara.proto.appserver.CommonMsgProto;

import com.garvara.ext.annotation.Public;

import java.util.List;

public final class PeopleProto
{
	@Public
	public final static class AppPeopleErrorCode
	{
		public final static int	PEOPLE_OK = 0;
	}
	
	@Public
	public final static class AppPeopleGender
	{
		public final static int UNKNOWN = 0;
		public final static int MALE = 1;
		public final static int FEMALE = 2;
	}
	
	@Public
	public final static class AppPeople
	{
		public String full_name;
		public String avatar_url;
		public String headline;
		public String description;
		public String mobile;
		public String email;
		public String url;
		public String business;
		/**
		 * Starts as UNKNOWN, which is 0 and so also the int default, meaning an unset gender
		 * always reads as unknown.
		 */
		public int gender = AppPeopleGender.UNKNOWN;	// AppPeopleGender
	}
	
	@Public
	public final static class AppPeopleInfoReq
	{
		
	}
	
	@Public
	public final static class AppPeopleInfoItem
	{
		/**
		 * Pairs one section's count with its url; every section field of AppPeopleInfoRsp uses
		 * this same shape.
		 */
		public int count;
		public String url;
	}
	
	@Public
	public final static class AppPeopleInfoRsp
	{
		public CommonMsgProto.AppResult result;
		public AppPeople people;
		public AppPeopleInfoItem voteup;
		public AppPeopleInfoItem answer;
		public AppPeopleInfoItem question;
		public AppPeopleInfoItem article;
		public AppPeopleInfoItem review;
		public AppPeopleInfoItem collection;
		public AppPeopleInfoItem notification;
		public AppPeopleInfoItem draft;
		public AppPeopleInfoItem coin;
		public AppPeopleInfoItem excellent;
	}
	
	@Public
	public final static class AppPeoplePublishEntranceReq
	{
		
	}
	
	@Public
	public final static class AppPeoplePublishEntrance
	{
		public String name;
		public String url;
	}
	
	@Public
	public final static class AppPeoplePublishEntranceRsp
	{
		public CommonMsgProto.AppResult result;
		public List<AppPeoplePublishEntrance> entrance;
	}
}
