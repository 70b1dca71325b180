/*
 * Keeps the given TextView enabled only while the activity's input field holds text, checking
 * again on every text change event; completion and errors are ignored.
 */
package com.garvara.presentation.browser;

import android.text.TextUtils;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import rx.Subscriber;

final class ChangeTextSubscriber extends Subscriber<TextViewTextChangeEvent> {
    final BrowserActivity activity;
    final TextView textView;

    ChangeTextSubscriber(BrowserActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onError(Throwable e) {
    }

    @Override
    public final void onNext(TextViewTextChangeEvent event) {
        // Reads activity.inputText rather than the event's own text, so the result depends only on
        // the input field.
        if(TextUtils.isEmpty(activity.inputText.getText().toString())){
            textView.setEnabled(false);
        } else {
            textView.setEnabled(true);
        }
    }
}
