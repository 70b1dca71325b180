/*
 * ButterKnife binder that fills the presenter's two view fields from the inflated splash layout
 * and nulls them on unbind. findRequiredView throws if either id is missing from the layout.
 */
package com.garvara.presentation.splash;

import butterknife.ButterKnife;

import com.garvara.R;

public class SplashActivityPresenter$$ViewBinder<T extends SplashActivityPresenter> implements ButterKnife.ViewBinder<T> {

    public SplashActivityPresenter$$ViewBinder() {
        super();
        return;
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mImageCover = finder.castView(finder.findRequiredView(source, R.id.splash_image, "field \'mImageCover\'"), R.id.splash_image, "field \'mImageCover\'");
        target.mDefaultView = finder.findRequiredView(source, R.id.default_slpash, "field \'mDefaultView\'");
        return;
    }

    @Override
    public void unbind(T target) {
        target.mImageCover = null;
        target.mDefaultView = null;
        return;
    }
}
