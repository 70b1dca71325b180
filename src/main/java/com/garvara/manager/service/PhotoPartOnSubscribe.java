/*
 * Turns a single photo into one multipart part for upload. A photo without a url yields an
 * upload_file part built from its file, with the media type read from the image header. A photo
 * that already has a url completes without emitting, so nothing is uploaded for it.
 */
package com.garvara.manager.service;

import android.text.TextUtils;

import com.garvara.component.gallery.model.PhotoInfo;
import com.garvara.component.utils.IOUtils;
import com.garvara.component.utils.ImageUtils;

import java.io.File;
import java.io.FileInputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;

final class PhotoPartOnSubscribe implements Observable.OnSubscribe<MultipartBody.Part> {
    final ZNBService service;
    final PhotoInfo info;
    PhotoPartOnSubscribe(ZNBService service, PhotoInfo info) {
        this.service = service;
        this.info = info;
    }
    @Override
    public void call(Subscriber<? super MultipartBody.Part> subscriber) {
        // only photos without an uploaded url need a part
        if (TextUtils.isEmpty(info.url)) {
            File file = new File(info.photoPath);
            // Fallback type kept if opening the file or reading its header throws, because the
            // catch below swallows the error.
            MediaType mediaType = MediaType.parse("image/png");
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                mediaType = MediaType.parse(ImageUtils.getImageOptions(fileInputStream).outMimeType);
            } catch (Exception e) {

            } finally {
                IOUtils.closeSilently(fileInputStream);
            }
            RequestBody requestBody = RequestBody.create(mediaType, file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("upload_file", file.getName(),
                    requestBody);
            // One part per subscription; onCompleted is not called on this path.
            subscriber.onNext(part);
        } else {
            subscriber.onCompleted();
        }
    }
}
