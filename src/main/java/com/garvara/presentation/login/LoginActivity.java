/*
 * Builds the login screen and connects its widgets to reactive handlers. onCreate inflates the
 * layout, creates the LoginPresenter, looks up the fields and buttons, and subscribes five
 * RxBinding streams. Text changes in each field set the visibility of that field's clear button,
 * and a click on a clear button empties its field. Sign-in clicks pass through LoginInputValidator
 * before SignInClickAction sends the request. Each subscription is handed to the presenter, and
 * onDestroy calls release on it.
 */
package com.garvara.presentation.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garvara.R;
import com.garvara.component.app.BaseActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LoginActivity extends BaseActivity {

    LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_logout);
        // The presenter must exist before the lookups below, because they go through
        // presenter.view.
        presenter = new LoginPresenter(this);

        EditText user = (EditText) presenter.view.findViewById(R.id.userName);
        View user_clear = presenter.view.findViewById(R.id.userName_close);
        EditText passwrod = (EditText) presenter.view.findViewById(R.id.password);
        View pass_clear = presenter.view.findViewById(R.id.psw_close);
        presenter.view.findViewById(R.id.forget_password_btn);
        View signinBtn = presenter.view.findViewById(R.id.login_btn);
        presenter.view.findViewById(R.id.reg_btn);

        Subscription subscription = RxTextView.textChangeEvents(user)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserNameClearVisibilityAction(presenter, user, user_clear));
        presenter.addSubscription(subscription);

        subscription = RxTextView.textChangeEvents(passwrod)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PasswordClearVisibilityAction(presenter, passwrod, pass_clear));
        presenter.addSubscription(subscription);

        // RxView clicks already arrive on the main thread, so no observeOn is needed. The filter
        // drops a click when either field is empty, so SignInClickAction only sees clicks with
        // both fields filled.
        subscription = RxView.clicks(signinBtn)
                .filter(new LoginInputValidator(presenter, user, passwrod))
                .subscribe(new SignInClickAction(presenter, user, passwrod));
        presenter.addSubscription(subscription);

        subscription = RxView.clicks(user_clear)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserNameClearClickAction(presenter, user_clear, user));
        presenter.addSubscription(subscription);

        subscription = RxView.clicks(pass_clear)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PasswordClearClickAction(presenter, pass_clear, passwrod));
        presenter.addSubscription(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because presenter is assigned partway through onCreate.
        if (presenter != null) {
            presenter.release();
        }
    }
}
