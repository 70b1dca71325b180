/*
 * Shows the user name clear button only while the user name field holds text.
 */
package com.garvara.presentation.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import rx.functions.Action1;

final class UserNameClearVisibilityAction implements Action1<TextViewTextChangeEvent> {
    final LoginPresenter presenter;
    final EditText text;
    final View view;

    UserNameClearVisibilityAction(LoginPresenter presenter, EditText text, View v) {
        this.presenter = presenter;
        this.text = text;
        this.view = v;
    }

    @Override
    public final void call(TextViewTextChangeEvent textViewTextChangeEvent) {
        // The event is ignored and the field is re-read, so the result follows the current text:
        // empty gives GONE and any text gives VISIBLE. RxBinding also emits the current text when
        // subscribed, so the button starts hidden for an empty field.
        final  boolean empty = TextUtils.isEmpty(text.getText().toString());
        view.setVisibility( empty ? View.GONE : View.VISIBLE);
    }
}
