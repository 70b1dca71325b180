/*
 * Filter for sign-in clicks that lets a click through only when both the user name and the
 * password are non-empty. The user name is checked first. The first empty field gets focus and a
 * toast, and returning false drops the click, so at most one toast shows per click.
 */
package com.garvara.presentation.login;

import android.text.TextUtils;
import android.widget.EditText;

import com.garvara.component.Global;
import com.garvara.component.utils.ToastUtils;

import rx.functions.Func1;

final class LoginInputValidator implements Func1<Void, Boolean>{
    final LoginPresenter presenter;
    final EditText userName;
    final EditText password;

    LoginInputValidator(LoginPresenter presenter, EditText userName, EditText password) {
        this.presenter = presenter;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public final Boolean call(Void aVoid) {
        String userNameStr = userName.getText().toString();
        if (TextUtils.isEmpty(userNameStr)) {
            userName.requestFocus();
            ToastUtils.show(Global.getApplication(), "用户名不能为空");
            return false;
        }
        String passStr = password.getText().toString();
        if (TextUtils.isEmpty(passStr)) {
            password.requestFocus();
            ToastUtils.show(Global.getApplication(), "密码不能为空");
            return false;
        }
        return true;
    }
}
