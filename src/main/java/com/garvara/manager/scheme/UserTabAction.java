/*
 * Opens MainTabActivity on the user tab, forwarding the Intent with the query extras.
 */
package com.garvara.manager.scheme;

import android.content.Context;
import android.content.Intent;

import com.garvara.presentation.tab.MainTabActivity;

final class UserTabAction implements ActionImpl {

    @Override
    public final void doAction(Context context, Intent intent) {
        SchemeDispatcher.goToIndexTab(context, intent, MainTabActivity.TAB_INDEX_USER);
    }

}
