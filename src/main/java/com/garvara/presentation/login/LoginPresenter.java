/*
 * Presenter for LoginActivity. All its behaviour comes from BasePresenter, and the login handlers
 * reach the activity through its view field.
 */
package com.garvara.presentation.login;

import android.support.annotation.NonNull;

import com.garvara.component.app.BasePresenter;

public class LoginPresenter extends BasePresenter<LoginActivity> {
    protected LoginPresenter(@NonNull LoginActivity view) {
        super(view);
    }
}
