/*
 * Keeps the one pending picker request in static fields. open records the request code, function
 * config and callback, then starts PhotoSelectActivity with mode extras; that activity reads
 * functionConfig back and reports through deliver. init must come before any open, because open
 * without a core config fails straight to the callback. Since the fields are shared, a second open
 * before the first is answered replaces the earlier callback, which then hears nothing.
 */
package com.garvara.component.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garvara.component.gallery.model.PhotoInfo;

import java.util.List;

/**
 * Entry to the photo-picking screens. init stores the global config (callers re-initialise it
 * before every open); each open starts PhotoSelectActivity from the config's context and answers
 * through the callback only: the picked photos on success, onHanlderFailure on cancel.
 */
public class GalleryFinal {
    /**
     * Intent extras that PhotoSelectActivity reads to choose multi-select mode or camera-only
     * mode; open never sets both.
     */
    static final String EXTRA_MUTI = "gf_muti";
    static final String EXTRA_CAMERA = "gf_camera";

    private static CoreConfig coreConfig;
    static FunctionConfig functionConfig;
    private static OnHanlderResultCallback callback;
    /**
     * Echoed back to the callback by deliver, so the caller can tell which open is being answered.
     */
    private static int requestCode;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    static CoreConfig getCoreConfig() {
        return coreConfig;
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, callback, false, false);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, callback, true, false);
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, callback, false, true);
    }

    private static void open(int code, FunctionConfig config, OnHanlderResultCallback cb, boolean muti, boolean camera) {
        // When either config is missing, nothing is stored and no screen starts; with a null
        // callback the failure goes unreported.
        if (coreConfig == null || config == null) {
            if (cb != null) {
                cb.onHanlderFailure(code, "gallery not initialised");
            }
            return;
        }
        requestCode = code;
        functionConfig = config;
        callback = cb;
        Context context = coreConfig.context;
        Intent intent = new Intent(context, PhotoSelectActivity.class);
        intent.putExtra(EXTRA_MUTI, muti);
        intent.putExtra(EXTRA_CAMERA, camera);
        // A non-activity context, such as the application, can only start an activity in a new
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Only an activity can drop the transition, and the call has to come right after
        // startActivity to apply to it.
        if (coreConfig.noAnimcation && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * Answers the open request once and forgets its callback.
     */
    static void deliver(List<PhotoInfo> result, String errorMsg) {
        // The callback is cleared before it is called, so a later deliver finds null and returns,
        // such as the one from the picker's onDestroy after an answer.
        OnHanlderResultCallback cb = callback;
        callback = null;
        if (cb == null) {
            return;
        }
        // A non-null list means success even when it is empty; errorMsg is used only on failure.
        if (result != null) {
            cb.onHanlderSuccess(requestCode, result);
        } else {
            cb.onHanlderFailure(requestCode, errorMsg);
        }
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
