/*
 * Runnable that, when run, turns the activity's close gesture back on and then clears its
 * recreateScheduled flag.
 */
package com.garvara.component.app;

    final class CloseGestureEnabler implements Runnable {

        final BaseFragmentActivity activity;

        CloseGestureEnabler(BaseFragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.enableCloseGesture();
            activity.recreateScheduled = false;
        }
    }
