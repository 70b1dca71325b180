/*
 * Touch listener that toggles the activity's close gesture by touch phase and always returns
 * false, so it never consumes the event and the view's own handling still runs.
 */
package com.garvara.component.app;

import android.view.MotionEvent;
import android.view.View;

    final class GestureTouchListener implements View.OnTouchListener {

        final BaseFragmentActivity activity;

        GestureTouchListener(BaseFragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    activity.enableCloseGesture();
                    activity.cancelPendingRecreate();
                    break;
                // Down and every move event both land here, so scheduleRecreate and
                // disableCloseGesture run once per event during a drag, not once per gesture.
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    activity.scheduleRecreate();
                    activity.disableCloseGesture();
                    break;
            }
            return false;
        }
    }
