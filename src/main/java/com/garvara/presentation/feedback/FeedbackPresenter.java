/*
 * Handles the photo grid and content-change events for FeedbackActivity, which it reaches through
 * the inherited view field. A click on the add cell opens the multi-select gallery, and a click on
 * a photo opens the preview screen. Both use request code 1001. Gallery results come back through
 * onHanlderSuccess, and preview results come back through the activity's onActivityResult.
 * Subscriptions are collected with addSubscription, and the activity calls release when it is
 * destroyed.
 */
package com.garvara.presentation.feedback;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;

import com.garvara.component.app.BasePresenter;
import com.garvara.component.gallery.CoreConfig;
import com.garvara.component.gallery.FunctionConfig;
import com.garvara.component.gallery.GalleryFinal;
import com.garvara.component.gallery.PhotoPreviewActivity;
import com.garvara.component.gallery.ThemeConfig;
import com.garvara.component.gallery.model.PhotoInfo;
import com.garvara.manager.service.ZNBService;
import com.garvara.presentation.gallery.FrescoImageLoader;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;

public class FeedbackPresenter extends BasePresenter<FeedbackActivity>
        implements AdapterView.OnItemClickListener, GalleryFinal.OnHanlderResultCallback {

    protected FeedbackPresenter(@NonNull FeedbackActivity view) {
        super(view);
    }

    /**
     * GalleryFinal is reinitialised on each call. The current selection is passed in so that the
     * picker opens with those photos already checked, and maxSize limits the total.
     */
    public void showGallery(int maxSize) {
        ThemeConfig theme = ThemeConfig.RED;
        FunctionConfig.Builder builder = new FunctionConfig.Builder();
        FrescoImageLoader imageLoader = new FrescoImageLoader(view);

        builder.setEnableCamera(true);
        builder.setMutiSelectMaxSize(maxSize);
        builder.setSelected(view.gridAdapter.getSelected());

        FunctionConfig functionConfig = builder.build();
        CoreConfig coreConfig = new CoreConfig.Builder(view, imageLoader, theme)
                .setFunctionConfig(functionConfig).setNoAnimcation(true).build();
        GalleryFinal.init(coreConfig);
        // The result is delivered to this presenter's callbacks and replaces the whole selection
        // rather than adding to it.
        GalleryFinal.openGalleryMuti(1001, functionConfig, this);
    }

    public void showPreview(int index) {
        ThemeConfig theme = ThemeConfig.RED;
        FunctionConfig.Builder builder = new FunctionConfig.Builder();
        FrescoImageLoader imageLoader = new FrescoImageLoader(view);
        FunctionConfig functionConfig = builder.build();
        CoreConfig coreConfig = new CoreConfig.Builder(view, imageLoader, theme)
                .setFunctionConfig(functionConfig).setNoAnimcation(true).build();
        GalleryFinal.init(coreConfig);
        // The preview receives the current selection and the tapped index, with deletion enabled.
        // The cast relies on the adapter holding an ArrayList.
        Intent intent = new Intent(view, PhotoPreviewActivity.class);
        intent.putParcelableArrayListExtra("photo_list",
                (ArrayList<PhotoInfo>) view.gridAdapter.getSelected());
        intent.putExtra("photo_index", index);
        intent.putExtra("photo_del", true);
        view.startActivityForResult(intent, 1001);
    }

    @Override
    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
        view.gridAdapter.setImageInfos(resultList);
        for (PhotoInfo info : resultList) {
            ZNBService.getInstance().uploadPicture(info);
        }
    }

    @Override
    public void onHanlderFailure(int requestCode, String errorMsg) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int pos, long id) {
        // The add cell caps selection at eight, matching the adapter's limit.
        if (view.gridAdapter.isExtra(pos)) {
            showGallery(8);
        } else {
            showPreview(pos);
        }
    }

    /**
     * The preview returns the photos to remove under "photo_list". With no data, or no list, the
     * grid is left as it is.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            ArrayList<PhotoInfo> dels =
                    data.getParcelableArrayListExtra("photo_list");
            if (dels != null) {
                view.gridAdapter.delete(dels);
            }
        }
    }

    public void initSubscribe() {
        addSubscription(RxTextView.textChangeEvents(view.mContent)
                .subscribe(new TextChangeSubscriber(this)));
    }
}
