/*
 * Immutable per-request gallery options. The Builder holds the defaults, chained setters change
 * them, and build copies every value into final package fields. A built config therefore does not
 * follow later setter calls, though the selected list itself is shared by reference.
 */
package com.garvara.component.gallery;

import com.garvara.component.gallery.model.PhotoInfo;

import java.util.List;

/**
 * What one gallery request may do: camera tile, how many photos, which are already chosen, and
 * whether a single photo is cropped to a forced size.
 */
public class FunctionConfig {
    final boolean enableEdit;
    final boolean enableCrop;
    final boolean forceCrop;
    final int cropWidth;
    final int cropHeight;
    final boolean enableCamera;
    final int mutiSelectMaxSize;
    final List<PhotoInfo> selected;

    FunctionConfig(Builder builder) {
        enableEdit = builder.enableEdit;
        enableCrop = builder.enableCrop;
        forceCrop = builder.forceCrop;
        cropWidth = builder.cropWidth;
        cropHeight = builder.cropHeight;
        enableCamera = builder.enableCamera;
        mutiSelectMaxSize = builder.mutiSelectMaxSize;
        selected = builder.selected;
    }

    public static class Builder {
        /**
         * enableEdit, enableCrop, forceCrop and enableCamera all start false, so a Builder with no
         * setter calls builds a config with every switch off.
         */
        private boolean enableEdit;
        private boolean enableCrop;
        private boolean forceCrop;
        /**
         * Both crop sizes default to 0 and are stored as given; nothing here ties them to
         * enableCrop or forceCrop.
         */
        private int cropWidth;
        private int cropHeight;
        private boolean enableCamera;
        /**
         * Defaults to 9 when setMutiSelectMaxSize is never called. The setter stores any int as
         * given, zero and negatives included.
         */
        private int mutiSelectMaxSize = 9;
        private List<PhotoInfo> selected;

        public Builder setEnableEdit(boolean enableEdit) {
            this.enableEdit = enableEdit;
            return this;
        }

        public Builder setEnableCrop(boolean enableCrop) {
            this.enableCrop = enableCrop;
            return this;
        }

        public Builder setForceCrop(boolean forceCrop) {
            this.forceCrop = forceCrop;
            return this;
        }

        public Builder setCropWidth(int cropWidth) {
            this.cropWidth = cropWidth;
            return this;
        }

        public Builder setCropHeight(int cropHeight) {
            this.cropHeight = cropHeight;
            return this;
        }

        public Builder setEnableCamera(boolean enableCamera) {
            this.enableCamera = enableCamera;
            return this;
        }

        public Builder setMutiSelectMaxSize(int mutiSelectMaxSize) {
            this.mutiSelectMaxSize = mutiSelectMaxSize;
            return this;
        }

        /**
         * Photos shown as already checked; null means none.
         */
        public Builder setSelected(List<PhotoInfo> selected) {
            // The list is kept by reference, not copied, so changes made to it after build show in
            // the built config.
            this.selected = selected;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
