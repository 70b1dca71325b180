/*
 * Empties the user name field when its clear button is tapped, hiding the button first.
 */
package com.garvara.presentation.login;

import android.view.View;
import android.widget.EditText;

import rx.functions.Action1;

final class UserNameClearClickAction implements Action1<Void> {
    final LoginPresenter presenter;
    final View view;
    final EditText text;

    UserNameClearClickAction(LoginPresenter presenter, View v, EditText text) {
        this.presenter = presenter;
        this.view = v;
        this.text = text;
    }

    @Override
    public final void call(Void aVoid) {
        this.view.setVisibility(View.INVISIBLE);
        // Composing text is cleared before setText, so an unfinished input-method composition is
        // not left on the emptied field.
        this.text.clearComposingText();
        // setText fires a text change event. UserNameClearVisibilityAction then sets the button to
        // GONE, replacing the INVISIBLE set above.
        this.text.setText("");
    }
}
