/*
 * Response shape for picture uploads: the shared result header plus a list of entries, each
 * holding one url string.
 */
package cn.garvara.proto.appserver.picture;

import cn.garvara.proto.appserver.CommonMsgProto;

import com.garvara.ext.annotation.Public;

import java.util.List;

public final class PictureProto
{
	@Public
	public final static class AppPictureUpload
	{
		public String url;
	}
	
	@Public
	public final static class AppPictureUploadRsp
	{
		public CommonMsgProto.AppResult result;
		public List<AppPictureUpload> upload;
	}
}
