/*
 * Holds a view reference and the Rx subscriptions added for it; release clears the view, then
 * unsubscribes each one, while onResume and onPause are empty hooks.
 */
package com.garvara.component.app;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public abstract class BasePresenter<F> {

    private List<Subscription> subscriptions = new ArrayList<>();

    public F view;

    public BasePresenter(@NonNull F view) {
        this.view = view;
    }

    public void onResume() {

    }

    public void onPause() {

    }


    public void release() {
        view = null;
        releaseSubscription();
    }

    public final void releaseSubscription(){
        // A throwing unsubscribe is swallowed so the remaining subscriptions are still
        // unsubscribed.
        for (Subscription subscription : subscriptions) {
            try {
                subscription.unsubscribe();
            } catch (Exception e) {
            }
        }
    }


    public final void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

}
