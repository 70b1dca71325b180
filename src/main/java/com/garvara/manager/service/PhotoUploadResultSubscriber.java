/*
 * Applies a batch upload response to the photos that were sent. The response body is read as a
 * JSON upload response. The i-th url in it is written to the i-th photo of the list, so the list
 * must hold the photos in the same order as the request's parts. Errors and completion are only
 * logged.
 */
package com.garvara.manager.service;

import cn.garvara.proto.appserver.picture.PictureProto;

import com.alibaba.fastjson.JSON;
import com.garvara.component.gallery.model.PhotoInfo;
import com.garvara.component.utils.LogUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscriber;

final class PhotoUploadResultSubscriber extends Subscriber<ResponseBody> {
    final ZNBService service;
    final List<PhotoInfo> photos;
    PhotoUploadResultSubscriber(ZNBService service, List<PhotoInfo> photos) {
        this.service = service;
        this.photos = photos;
    }
    @Override
    public void onCompleted() {
        LogUtil.d(ZNBService.logTag, "uploadPictures oncompleted");
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e(ZNBService.logTag, "uploadPictures onError", e);
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        try {
            String content = responseBody.string();
            PictureProto.AppPictureUploadRsp rsp = JSON.parseObject(content,
                    PictureProto.AppPictureUploadRsp.class);
            if (rsp != null && rsp.upload != null) {
                for (int i = 0; i < rsp.upload.size(); i++) {
                    PictureProto.AppPictureUpload upload = rsp.upload.get(i);
                    // Example: a response with three entries sets url on photos 0, 1 and 2, so the
                    // list must be at least as long as the response.
                    PhotoInfo info = photos.get(i);
                    info.url = upload.url;
                    LogUtil.d(ZNBService.logTag,
                            "uploadPictures success:" + upload.url);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
