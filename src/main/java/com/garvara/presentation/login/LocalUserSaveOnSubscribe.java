/*
 * Replaces the locally stored user with the signed-in one, then reports the token. When
 * subscribed, call builds a UserEntity from the user name, the token and the global GUID. It then
 * empties the user table, inserts the entity, emits the token and completes.
 */
package com.garvara.presentation.login;

import com.garvara.component.Global;
import com.garvara.lc.UserEntity;
import com.garvara.manager.DataManager;

import rx.Observable;
import rx.Subscriber;

final class LocalUserSaveOnSubscribe implements Observable.OnSubscribe<String> {
    final LoginPresenter presenter;
    final String username;
    final String token;

    LocalUserSaveOnSubscribe(LoginPresenter presenter, String username, String token) {
        this.presenter = presenter;
        this.username = username;
        this.token = token;
    }

    @Override
    public final void call(final Subscriber<? super String> subscriber) {
        UserEntity userEntity = new UserEntity();
        userEntity.setUsername(username);
        userEntity.setToken(token);
        userEntity.setGuid(Global.getInstance().getGUID());
        // deleteAll runs before insert, so the new entity is left as the only stored row. RxJava
        // delivers an exception thrown by either DAO call to the subscriber's onError.
        DataManager.getInstance().getSafeDaoSession()
                .getUserEntityDao()
                .deleteAll();
        DataManager.getInstance().getSafeDaoSession()
                .getUserEntityDao()
                .insert(userEntity);
        subscriber.onNext(token);
        subscriber.onCompleted();
    }
}
