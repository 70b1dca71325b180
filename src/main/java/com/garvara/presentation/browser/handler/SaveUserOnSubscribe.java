/*
 * Saves the signed-in user when subscribed. It builds a UserEntity from the username, the token
 * and the global GUID, deletes every stored UserEntity, inserts the new one, then emits the token
 * and completes. The success actions subscribe to it on the io scheduler, and an exception from
 * the DAO reaches UserSyncSubscriber.onError, which answers code 3.
 */
package com.garvara.presentation.browser.handler;

import com.garvara.component.Global;
import com.garvara.lc.UserEntity;
import com.garvara.manager.DataManager;

import rx.Observable;
import rx.Subscriber;

final class SaveUserOnSubscribe implements Observable.OnSubscribe<String> {
    final AccountBridgeHandler handler;
    final String username;
    final String             token;

    SaveUserOnSubscribe(AccountBridgeHandler accountBridgeHandler, String username, String token) {
        this.handler = accountBridgeHandler;
        this.username = username;
        this.token = token;
    }

    @Override
    public final void call(Subscriber<? super String> subscriber) {
        UserEntity userEntity = new UserEntity();
        userEntity.setUsername(this.username);
        userEntity.setToken(this.token);
        userEntity.setGuid(Global.getInstance().getGUID());
        // Deleting before inserting leaves exactly one stored user row after each sign-in.
        DataManager.getInstance().getSafeDaoSession().getUserEntityDao().deleteAll();
        DataManager.getInstance().getSafeDaoSession().getUserEntityDao().insert(userEntity);
        subscriber.onNext(this.token);
        subscriber.onCompleted();
    }
}
