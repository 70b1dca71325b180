/*
 * Predicate for click streams that passes an event only after a profile response has set the
 * presenter's loaded flag.
 */
package com.garvara.presentation.user;

import rx.functions.Func1;

final class LoggedInFilter implements Func1<Void, Boolean>{
    final UserPresenter presenter;

    LoggedInFilter(UserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Boolean call(Void avoid) {
        return presenter.loaded;
    }
}
