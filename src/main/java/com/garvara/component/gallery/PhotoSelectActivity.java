/*
 * Shows the device's photos in a three-column grid, optionally behind a camera tile, and answers
 * the pending GalleryFinal request. It reads GalleryFinal's current function and core config in
 * onCreate, lists file paths from MediaStore, and keeps the multi-select state as PhotoInfo
 * entries matched by path. Every successful end goes through answer, which marks the request
 * delivered and calls GalleryFinal.deliver before finishing; onDestroy turns any other finish into
 * a cancel. Camera shots go into a MediaStore row inserted beforehand, and its uri survives
 * recreation in the saved state.
 */
package com.garvara.component.gallery;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.garvara.R;
import com.garvara.component.gallery.model.PhotoInfo;
import com.garvara.component.gallery.widget.GFImageView;
import com.garvara.component.utils.BitmapUtils;
import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks photos from the device's photo library (MediaStore images, newest first), with a camera
 * tile in front when the config enables it. Single mode answers with the tapped photo, cropped to
 * the forced size when one is set; multi mode checks up to the limit and answers with the whole
 * selection on "done". Started with the camera extra it only takes a photo.
 */
public class PhotoSelectActivity extends Activity
        implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "PhotoSelectActivity";
    /**
     * The only request code this screen handles in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 1;
    /**
     * Saved so the capture uri outlives recreation while the camera app is in front.
     */
    private static final String STATE_CAPTURE = "gf_capture";

    private FunctionConfig config;
    private CoreConfig coreConfig;
    private boolean muti;
    private boolean cameraOnly;
    /**
     * Set before the answer goes out, so onDestroy does not also report a cancel.
     */
    private boolean delivered;
    /**
     * The MediaStore row the camera writes into; null when no shot is pending.
     */
    private Uri captureUri;

    /**
     * Absolute file paths, newest first; camera shots taken here are put in front.
     */
    private final List<String> photos = new ArrayList<>();
    /**
     * In multi mode it starts from the config's preselection; entries are matched by path.
     */
    private final List<PhotoInfo> selected = new ArrayList<>();
    private PhotoAdapter adapter;
    private TextView doneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = GalleryFinal.functionConfig;
        coreConfig = GalleryFinal.getCoreConfig();
        // Opened without a prior GalleryFinal open, for example after the process restarted and
        // the statics were reset, the screen closes at once; onDestroy then reports a cancel to
        // any callback still set.
        if (config == null || coreConfig == null) {
            finish();
            return;
        }
        muti = getIntent().getBooleanExtra(GalleryFinal.EXTRA_MUTI, false);
        cameraOnly = getIntent().getBooleanExtra(GalleryFinal.EXTRA_CAMERA, false);
        if (savedInstanceState != null) {
            captureUri = savedInstanceState.getParcelable(STATE_CAPTURE);
        }
        // Camera-only mode shows no grid. After a recreation the camera is not started again; the
        // restored capture uri is awaited in onActivityResult.
        if (cameraOnly) {
            if (savedInstanceState == null) {
                takePhoto();
            }
            return;
        }

        setContentView(R.layout.gf_activity_photo_select);
        // A theme config is required here, unlike in the preview screen.
        findViewById(R.id.gf_title_bar).setBackgroundColor(getResources().getColor(coreConfig.themeConfig.titleBarColor));
        findViewById(R.id.gf_back).setOnClickListener(this);
        doneView = (TextView) findViewById(R.id.gf_done);
        doneView.setOnClickListener(this);
        doneView.setVisibility(muti ? View.VISIBLE : View.GONE);
        // Preselected photos are copied without nulls, keeping their md5 and url. The limit is
        // applied only to later taps, not to these.
        if (muti && config.selected != null) {
            for (PhotoInfo info : config.selected) {
                if (info != null) {
                    selected.add(info);
                }
            }
        }
        loadPhotos();
        GridView grid = (GridView) findViewById(R.id.gf_grid);
        grid.setEmptyView(findViewById(R.id.gf_empty));
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        updateDone();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAPTURE, captureUri);
    }

    private void loadPhotos() {
        Cursor cursor = null;
        try {
            // Newest first; _ID breaks ties between images added in the same second.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC, " + MediaStore.Images.Media._ID + " DESC");
            // Rows without a path are skipped. A failed query is logged and leaves the list empty,
            // so the grid shows its empty view.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    photos.add(path);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "load photos", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Grid positions are shifted by this count: with the camera on, position 0 is the camera tile
     * and position 3 is photos[2].
     */
    private int cameraTiles() {
        return config.enableCamera ? 1 : 0;
    }

    /**
     * Linear search by path; returns -1 when the path is absent.
     */
    private int indexOfSelected(String path) {
        for (int i = 0; i < selected.size(); i++) {
            if (path.equals(selected.get(i).photoPath)) {
                return i;
            }
        }
        return -1;
    }

    private void updateDone() {
        // Fills the done label with the count and the limit, for example 2 and 9.
        doneView.setText(getString(R.string.gf_done, selected.size(), config.mutiSelectMaxSize));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gf_done) {
            // A copy is delivered, so the caller's list is independent of this screen's selection.
            answer(new ArrayList<>(selected));
        } else {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < cameraTiles()) {
            takePhoto();
            return;
        }
        String path = photos.get(position - cameraTiles());
        if (!muti) {
            pickSingle(path);
            return;
        }
        int index = indexOfSelected(path);
        // A checked photo is always unchecked, even at the limit. An unchecked one at the limit
        // only shows a toast and changes nothing, so the grid is not refreshed.
        if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() >= config.mutiSelectMaxSize) {
            ToastUtils.show(this, getString(R.string.gf_max_toast, config.mutiSelectMaxSize));
            return;
        } else {
            selected.add(newPhoto(path));
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private static PhotoInfo newPhoto(String path) {
        PhotoInfo info = new PhotoInfo();
        info.photoPath = path;
        return info;
    }

    private void pickSingle(String path) {
        // The photo is cropped only when forced and both sizes are positive; otherwise the
        // original path is answered.
        if (config.forceCrop && config.cropWidth > 0 && config.cropHeight > 0) {
            path = crop(path, config.cropWidth, config.cropHeight);
            // On a failed crop the grid stays open for another choice. In camera-only mode there
            // is nothing to choose, so the screen closes and onDestroy reports a cancel.
            if (path == null) {
                ToastUtils.show(this, R.string.gf_crop_failed);
                if (cameraOnly) {
                    finish();
                }
                return;
            }
        }
        List<PhotoInfo> result = new ArrayList<>();
        result.add(newPhoto(path));
        answer(result);
    }

    private void answer(List<PhotoInfo> result) {
        delivered = true;
        GalleryFinal.deliver(result, null);
        finish();
    }

    @Override
    protected void onDestroy() {
        // isFinishing is false when the activity is destroyed for a configuration change, so a
        // rotation does not cancel the request.
        super.onDestroy();
        // Back, the title's back button and a failed camera all end here unanswered: a cancel.
        if (!delivered && isFinishing()) {
            GalleryFinal.deliver(null, getString(R.string.gf_cancel));
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A row for the camera to write into is inserted only when some app can take the picture;
        // otherwise, or when the insert fails, the uri stays null.
        if (intent.resolveActivity(getPackageManager()) != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            captureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (captureUri == null) {
            ToastUtils.show(this, R.string.gf_no_camera);
            if (cameraOnly) {
                finish();
            }
            return;
        }
        // The camera writes the full image to the uri and needs write permission on it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and a result arriving with no capture uri, are ignored.
        if (requestCode != REQUEST_CAMERA || captureUri == null) {
            return;
        }
        Uri uri = captureUri;
        // Cleared before handling so the same row is never processed twice.
        captureUri = null;
        String path = resultCode == RESULT_OK ? pathOf(uri) : null;
        // A cancelled or failed shot leaves an empty row, which is deleted so it does not linger
        // in the photo library.
        if (path == null || !new File(path).exists()) {
            getContentResolver().delete(uri, null, null);
            if (cameraOnly) {
                finish();
            }
            return;
        }
        if (!muti) {
            pickSingle(path);
            return;
        }
        // In multi mode the new photo goes to the front of the grid and is checked only while the
        // selection is below the limit.
        photos.add(0, path);
        if (selected.size() < config.mutiSelectMaxSize) {
            selected.add(newPhoto(path));
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private String pathOf(Uri uri) {
        // The DATA column gives the file path the camera wrote to.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Writes the largest centred part of the photo with the wanted aspect, scaled to exactly
     * width x height, to a new file. Returns its path, or null when the photo cannot be read.
     */
    private String crop(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // inSampleSize doubles while the halved short side still reaches the larger target side.
        // Example: a 4000x3000 photo and a 600x400 crop. 3000/2=1500 and 3000/4=750 pass,
        // 3000/8=375 fails, so the size is 4 and the photo decodes at 1000x750. An unreadable file
        // leaves the bounds at -1, so the loop never runs and decoding gives null.
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= Math.max(width, height)) {
            options.inSampleSize *= 2;
        }
        Bitmap source = BitmapUtils.rotateBitmapByExif(BitmapFactory.decodeFile(path, options), path);
        if (source == null) {
            return null;
        }
        int regionWidth = source.getWidth();
        // The region takes the full width and the matching height; if that is too tall, it takes
        // the full height instead. Example: 1000x750 for 600x400 gives 1000x666, centred 42 pixels
        // down. The long product keeps large sizes from overflowing int.
        int regionHeight = (int) ((long) regionWidth * height / width);
        if (regionHeight > source.getHeight()) {
            regionHeight = source.getHeight();
            regionWidth = (int) ((long) regionHeight * width / height);
        }
        int left = (source.getWidth() - regionWidth) / 2;
        int top = (source.getHeight() - regionHeight) / 2;
        // The region is scaled onto a bitmap of exactly the target size, with filtering for
        // smoother scaling.
        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(source, new Rect(left, top, left + regionWidth, top + regionHeight),
                new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        // The external cache is used when available, the app cache otherwise; the timestamp keeps
        // the names of separate crops distinct.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "gf_crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e(TAG, "crop", e);
            return null;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cameraTiles() + photos.size();
        }

        @Override
        public Object getItem(int position) {
            return position < cameraTiles() ? null : photos.get(position - cameraTiles());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.gf_photo_item, parent, false);
            }
            // Cells are a third of the grid's width, or of the screen's width before the grid is
            // laid out: 1080 pixels give 360-pixel squares.
            int size = (parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels) / 3;
            convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            GFImageView image = (GFImageView) convertView.findViewById(R.id.gf_photo);
            TextView check = (TextView) convertView.findViewById(R.id.gf_check);
            View camera = convertView.findViewById(R.id.gf_camera);
            // A null item marks the camera tile, which shows the camera view instead of a photo.
            String path = (String) getItem(position);
            camera.setVisibility(path == null ? View.VISIBLE : View.GONE);
            image.setVisibility(path == null ? View.GONE : View.VISIBLE);
            // The check mark appears only on photos, and only in multi mode.
            check.setVisibility(path != null && muti ? View.VISIBLE : View.GONE);
            if (path != null) {
                coreConfig.imageLoader.displayImage(PhotoSelectActivity.this, path, image,
                        new ColorDrawable(getResources().getColor(R.color.gf_photo_placeholder)), size, size);
                boolean checked = indexOfSelected(path) >= 0;
                // Checked cells use the theme's colour, unchecked ones a fixed colour.
                check.setBackgroundColor(getResources().getColor(checked ? coreConfig.themeConfig.checkedColor : R.color.gf_unchecked));
                check.setText(checked ? R.string.gf_checked : R.string.gf_unchecked);
                image.setContentDescription(path);
            }
            return convertView;
        }
    }
}
