/*
 * Turns the photos the gallery returns into the value a web file chooser expects. With multiSelect
 * set, it builds an array of Uris, each resolved through MediaStore when possible; otherwise it
 * builds one file Uri from the first photo. A failure answers the page with null and shows the
 * error text as a toast. Each path ends in one onReceiveValue call on the stored callback.
 */
package com.garvara.presentation.browser;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.garvara.component.Global;
import com.garvara.component.gallery.GalleryFinal;
import com.garvara.component.gallery.model.PhotoInfo;
import com.garvara.component.utils.ToastUtils;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class GalleryResultCallback implements GalleryFinal.OnHanlderResultCallback {
    final ZNBWebChromeClient chromeClient;
    final boolean multiSelect;
    final ValueCallback callback;

    GalleryResultCallback(ZNBWebChromeClient chromeClient, boolean multiSelect, ValueCallback callback) {
        this.chromeClient = chromeClient;
        this.multiSelect = multiSelect;
        this.callback = callback;
    }

    @Override
    public final void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
        if (multiSelect) {
            List<Uri> value = new ArrayList<>();

            for (PhotoInfo photoInfo : resultList) {
                Uri uri = null;
                Context appContext = Global.getInstance().getAppContext();
                ContentResolver resolver = appContext.getContentResolver();

                StringBuilder whereClause = new StringBuilder();
                whereClause.append("(");
                whereClause.append(MediaStore.Images.Media.DATA).append("=?");
                whereClause.append(")");

                // Looks up the MediaStore image row whose DATA column equals the photo path,
                // asking only for its _ID.
                Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID}, whereClause.toString(), new String[]{String.valueOf(photoInfo.photoPath)}, null);

                cursor.moveToFirst();
                int id = 0;
                // If several rows match, the loop keeps the last id; no match leaves id at 0,
                // which is read as not found.
                while (!cursor.isAfterLast()) {
                    id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    cursor.moveToNext();
                }
                cursor.close();

                if (id != 0) {
                    uri = Uri.parse("content://media/external/images/media/" + id);
                }
                if (uri == null && !TextUtils.isEmpty(photoInfo.photoPath)) {
                    if (!photoInfo.photoPath.startsWith(ContentResolver.SCHEME_FILE + ":")) {
                        uri = Uri.parse(ContentResolver.SCHEME_FILE + "://" + photoInfo.photoPath);
                    } else {
                        uri = Uri.parse(photoInfo.photoPath);
                    }
                }
                // A photo with neither a MediaStore id nor a path is dropped instead of being
                // added as null.
                if (uri != null) {
                    value.add(uri);
                }
            }

            // An empty array is never sent; when nothing resolved, the page gets null, the same as
            // a cancel.
            if (value.size() > 0) {
                callback.onReceiveValue(value.toArray(new Uri[value.size()]));
            } else {
                callback.onReceiveValue(null);
            }
        } else {
            // Only the first result is read, so the list must not be empty here. The path becomes a
            // file Uri, with no MediaStore lookup.
            Uri uri = Uri.fromFile(new File(resultList.get(0).photoPath));
            callback.onReceiveValue(uri);
        }
    }

    @Override
    public final void onHanlderFailure(int requestCode, String errorMsg) {
        callback.onReceiveValue(null);
        ToastUtils.show(chromeClient.activity, errorMsg);
    }
}
