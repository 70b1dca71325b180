/*
 * Declares the four operations that LoginManager forwards for authentication, login, logout and
 * lookup.
 */
package com.garvara.component.account.login;

public interface LoginAgent extends LoginBasic {
    void auth(AuthArgs args, AuthCallback callback);
    void login(LoginArgs args, LoginCallback callback);
    void logout(LogoutArgs args, LogoutCallback callback);
    Object get(GetArgs args);
}
