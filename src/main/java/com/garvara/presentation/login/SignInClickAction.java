/*
 * Starts the sign-in request for a validated click, using the current user name and password text.
 * The reply is observed on the main thread. Success goes to SignInResponseAction, which uses this
 * action to reach the presenter, and failure goes to SignInErrorAction.
 */
package com.garvara.presentation.login;

import android.widget.EditText;

import com.garvara.manager.service.ZNBService;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

final class SignInClickAction implements Action1<Void> {
    final LoginPresenter presenter;
    final EditText userName;
    final EditText password;

    SignInClickAction(LoginPresenter presenter, EditText userName, EditText psw) {
        this.presenter = presenter;
        this.userName = userName;
        this.password = psw;
    }

    @Override
    public final void call(Void aVoid) {
        ZNBService.getInstance()
                .signIn(userName.getText().toString(), password.getText().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SignInResponseAction(this),
                        new SignInErrorAction(this));
    }
}
