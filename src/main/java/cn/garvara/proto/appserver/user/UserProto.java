/*
 * A user's display data: full name, image url and profile url, all public strings.
 */
package cn.garvara.proto.appserver.user;

import com.garvara.ext.annotation.Public;

public final class UserProto
{
	@Public
	public final static class User
	{
		public String full_name;
		public String image_url;
		public String url;
	}
}
