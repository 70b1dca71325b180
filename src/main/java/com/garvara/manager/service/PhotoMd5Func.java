/*
 * Maps a list of photos to their MD5 strings. A hash is computed from the image file only when a
 * photo has none cached, and it is stored back on the photo.
 */
package com.garvara.manager.service;

import android.text.TextUtils;

import com.garvara.component.gallery.model.PhotoInfo;
import com.garvara.component.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

final class PhotoMd5Func implements Func1<List<PhotoInfo>, List<String>> {
    final ZNBService service;

    PhotoMd5Func(ZNBService service) {
        this.service = service;
    }
    @Override
    public List<String> call(List<PhotoInfo> photoInfos) {
        List<String> ret = null;
        // Null or empty input returns null rather than an empty list.
        if(photoInfos == null || photoInfos.size() == 0) {
            return ret;
        } else {
            ret = new ArrayList<>(photoInfos.size());
        }
        for(PhotoInfo info : photoInfos) {
            if(TextUtils.isEmpty(info.md5)) {
                File file = new File(info.photoPath);
                String md5 = ImageUtils.getMd5ByImage(file);
                // A failed hash is left out, so the result can be shorter than the input and
                // indexes need not match the photos.
                if(!TextUtils.isEmpty(md5)) {
                    ret.add(md5);
                }
                // Stored even when empty, so the next call computes the hash again.
                info.md5 = md5;
            } else {
                ret.add(info.md5);
            }
        }
        return ret;
    }
}
