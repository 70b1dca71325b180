/*
 * Builds one multipart request holding every photo that has no url yet, for a batch upload. Each
 * such photo's file becomes an upload_file part whose media type is read from the image header.
 * The photo is also appended to the shared uploaded list in the same order, so a response can be
 * matched back by index. If no photo needs uploading, the source completes without emitting.
 */
package com.garvara.manager.service;

import android.text.TextUtils;

import com.garvara.component.gallery.model.PhotoInfo;
import com.garvara.component.utils.IOUtils;
import com.garvara.component.utils.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;

final class PhotoBatchOnSubscribe implements Observable.OnSubscribe<MultipartBody> {
    final ZNBService service;
    final List<PhotoInfo> photos;
    /**
     * Caller-supplied list that call appends to in part order; it is not cleared first, so a
     * second subscription appends the same photos again.
     */
    final List<PhotoInfo> uploaded;

    PhotoBatchOnSubscribe(ZNBService service, List<PhotoInfo> photos, List<PhotoInfo> uploaded) {
        this.service = service;
        this.photos = photos;
        this.uploaded = uploaded;
    }
    @Override
    public void call(Subscriber<? super MultipartBody> subscriber) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        boolean hasUpload = false;
        for (PhotoInfo info : photos) {
            if (TextUtils.isEmpty(info.url)) {
                hasUpload = true;
                File file = new File(info.photoPath);
                // Default type, kept when opening the file or reading its header throws, since the
                // catch below swallows any exception.
                MediaType mediaType = MediaType.parse("image/png");
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(file);
                    mediaType = MediaType.parse(ImageUtils.getImageOptions(fileInputStream)
                            .outMimeType);
                } catch (Exception e) {

                } finally {
                    IOUtils.closeSilently(fileInputStream);
                }
                RequestBody requestBody = RequestBody.create(mediaType, file);
                multipartBuilder.addPart(MultipartBody.Part.createFormData(
                        "upload_file",
                        file.getName(), requestBody));
                // remember which photos went into the request, in part order
                this.uploaded.add(info);
            }
        }
        // Set only when at least one photo lacked a url; an all-uploaded list sends no request at
        // all.
        if (hasUpload) {
            subscriber.onNext(multipartBuilder.build());
        } else {
            subscriber.onCompleted();
        }
    }
}
