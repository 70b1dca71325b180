/*
 * Pairs two colour resource ids read by the picker and preview screens; the constructor is
 * package-private, so code outside the package can only use the prebuilt RED.
 */
package com.garvara.component.gallery;

import com.garvara.R;

/**
 * Colours of the gallery screens: the title bar and the check mark of a selected photo.
 */
public class ThemeConfig {
    public static final ThemeConfig RED = new ThemeConfig(R.color.gf_red_title_bar, R.color.gf_red_checked);

    final int titleBarColor;
    final int checkedColor;

    ThemeConfig(int titleBarColor, int checkedColor) {
        this.titleBarColor = titleBarColor;
        this.checkedColor = checkedColor;
    }
}
