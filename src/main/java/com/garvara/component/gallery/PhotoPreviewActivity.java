/*
 * Shows a list of photos in a pager, one full-screen page each, loaded through the core config's
 * image loader at display size. The photos list is the adapter's only data, so a delete removes
 * the current entry, moves it to deleted and forces every page to be rebuilt. finish is overridden
 * so that every way of leaving sets the result from deleted: the back key, the back button, or
 * deleting the last photo.
 */
package com.garvara.component.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvara.R;
import com.garvara.component.gallery.model.PhotoInfo;
import com.garvara.component.gallery.widget.GFImageView;

import java.util.ArrayList;

/**
 * Pages through "photo_list" from "photo_index", with "i/n" in the title. With "photo_del" a
 * delete button removes the shown photo; on leaving, the result's "photo_list" holds the deleted
 * photos (no data when nothing was deleted).
 */
public class PhotoPreviewActivity extends Activity implements View.OnClickListener {
    /**
     * Read live by the adapter and the title; it shrinks on each delete.
     */
    private ArrayList<PhotoInfo> photos;
    /**
     * Kept in deletion order and reported only from finish.
     */
    private final ArrayList<PhotoInfo> deleted = new ArrayList<>();
    private ViewPager pager;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        photos = intent.getParcelableArrayListExtra("photo_list");
        // A missing extra gives an empty pager rather than a failure on size.
        if (photos == null) {
            photos = new ArrayList<>();
        }
        setContentView(R.layout.gf_activity_photo_preview);
        CoreConfig coreConfig = GalleryFinal.getCoreConfig();
        // The theme is optional here; without it the title bar keeps the layout's colour.
        if (coreConfig != null && coreConfig.themeConfig != null) {
            findViewById(R.id.gf_title_bar).setBackgroundColor(getResources().getColor(coreConfig.themeConfig.titleBarColor));
        }
        titleView = (TextView) findViewById(R.id.gf_title);
        findViewById(R.id.gf_back).setOnClickListener(this);
        View delete = findViewById(R.id.gf_delete);
        delete.setOnClickListener(this);
        delete.setVisibility(intent.getBooleanExtra("photo_del", false) ? View.VISIBLE : View.GONE);
        pager = (ViewPager) findViewById(R.id.gf_pager);
        pager.setAdapter(new PreviewAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        // ViewPager clamps an out-of-range index into the list. The explicit title update is
        // needed because no page-selected event fires when the start page is already the current
        // one, for example index 0.
        pager.setCurrentItem(intent.getIntExtra("photo_index", 0), false);
        updateTitle();
    }

    private void updateTitle() {
        titleView.setText(getString(R.string.gf_preview_title, pager.getCurrentItem() + 1, photos.size()));
    }

    @Override
    public void onClick(View v) {
        // Any other click, and a delete on an empty list, just closes the screen.
        if (v.getId() == R.id.gf_delete && !photos.isEmpty()) {
            // Example: three photos showing index 2. After the removal two remain, the pager
            // clamps to index 1 and the title shows 2 of 2.
            deleted.add(photos.remove(pager.getCurrentItem()));
            // Deleting the last photo closes the screen, reporting every photo as deleted.
            if (photos.isEmpty()) {
                finish();
                return;
            }
            pager.getAdapter().notifyDataSetChanged();
            updateTitle();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // With nothing deleted no result is set, so the caller sees RESULT_CANCELED with no data.
        if (!deleted.isEmpty()) {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("photo_list", deleted));
        }
        super.finish();
    }

    private class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is enough here.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt after a delete.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GFImageView image = new GFImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String path = photos.get(position).photoPath;
            image.setContentDescription(path);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            CoreConfig coreConfig = GalleryFinal.getCoreConfig();
            // Without an image loader the page stays blank, with no placeholder.
            if (coreConfig != null && coreConfig.imageLoader != null) {
                int width = getResources().getDisplayMetrics().widthPixels;
                int height = getResources().getDisplayMetrics().heightPixels;
                coreConfig.imageLoader.displayImage(PhotoPreviewActivity.this, path, image,
                        new ColorDrawable(getResources().getColor(R.color.gf_photo_placeholder)), width, height);
            }
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
