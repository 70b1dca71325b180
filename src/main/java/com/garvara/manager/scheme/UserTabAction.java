package com.garvara.manager.scheme;

import android.content.Context;
import android.content.Intent;

final class UserTabAction implements ActionImpl {

    @Override
    public final void doAction(Context context, Intent intent) {
        SchemeDispatcher.goToIndexTab(context, intent, 3);
    }

}
