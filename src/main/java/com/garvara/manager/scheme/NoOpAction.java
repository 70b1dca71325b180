/*
 * Handler that ignores its context and intent; it is registered under the empty key.
 */
package com.garvara.manager.scheme;

import android.content.Context;
import android.content.Intent;

final class NoOpAction implements ActionImpl {

    @Override
    public final void doAction(Context context, Intent intent) {
        //noop
    }

}
