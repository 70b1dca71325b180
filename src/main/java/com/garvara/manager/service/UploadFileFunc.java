/*
 * Maps one multipart part to the response Observable from the index service's uploadFile call, so
 * each part becomes its own upload request.
 */
package com.garvara.manager.service;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.functions.Func1;

final class UploadFileFunc implements Func1<MultipartBody.Part, Observable<ResponseBody>> {
    final ZNBService service;
    UploadFileFunc(ZNBService service) {
        this.service = service;
    }
    @Override
    public Observable<ResponseBody> call(MultipartBody.Part part) {
        return service.getIndexService().uploadFile(part);
    }
}
