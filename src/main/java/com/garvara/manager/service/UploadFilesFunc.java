/*
 * Maps a whole multipart body to the response Observable of the index service's uploadFiles call,
 * sending every part of a batch in one request.
 */
package com.garvara.manager.service;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.functions.Func1;

final class UploadFilesFunc implements Func1<MultipartBody, Observable<ResponseBody>> {
    final ZNBService service;
    UploadFilesFunc(ZNBService service) {
        this.service = service;
    }
    @Override
    public Observable<ResponseBody> call(MultipartBody multipartBody) {
        return service.getIndexService().uploadFiles(multipartBody);
    }
}
