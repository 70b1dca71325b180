/*
 * Applies a single-photo upload response to that photo. The body is parsed as JSON into an upload
 * response, and each returned url is written to the same photo, so with several entries the last
 * one wins. Read failures are printed and otherwise ignored; completion and errors are only
 * logged.
 */
package com.garvara.manager.service;

import cn.garvara.proto.appserver.picture.PictureProto;

import com.alibaba.fastjson.JSON;
import com.garvara.component.gallery.model.PhotoInfo;
import com.garvara.component.utils.LogUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import rx.Subscriber;

final class PhotoUploadSubscriber extends Subscriber<ResponseBody> {
    final ZNBService service;
    final PhotoInfo info;
    PhotoUploadSubscriber(ZNBService service, PhotoInfo info) {
        this.service = service;
        this.info = info;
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
            // string() reads the whole body into memory, and an OkHttp body can be consumed only
            // once.
            String content = responseBody.string();
            PictureProto.AppPictureUploadRsp rsp = JSON.parseObject(content,
                    PictureProto.AppPictureUploadRsp.class);
            if (rsp != null && rsp.upload != null) {
                for (int i = 0; i < rsp.upload.size(); i++) {
                    PictureProto.AppPictureUpload upload = rsp.upload.get(i);
                    info.url = upload.url;
                    LogUtil.e(ZNBService.logTag,
                            "uploadPictures success:" + upload.url);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
