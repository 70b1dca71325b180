/*
 * Gesture listener that turns a rightward horizontal fling into a back press on the activity;
 * every other callback returns false or does nothing.
 */
package com.garvara.component.app;

import android.app.TabActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.garvara.ext.R;

    final class SwipeBackGestureListener implements GestureDetector.OnGestureListener {

        final BaseFragmentActivity activity;

        SwipeBackGestureListener(BaseFragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            float x = e2.getX() - e1.getX();
            float y = e2.getY() - e1.getY();

            // A fling counts only if the horizontal travel is more than four times the vertical,
            // larger than 200 and rightward, and faster than 100 horizontally, and only if the
            // activity is neither finishing nor hosted in a TabActivity. For example, dx 300 with
            // dy 50 passes (75 > 50), while dx 300 with dy 80 fails (75 < 80).
            if (Math.abs(x) * 0.25 > Math.abs(y) && Math.abs(x) > 200 && Math.abs(velocityX) > 100 && x > 0
                && !activity.isFinishing()
                && (activity.getParent() == null || !(activity.getParent() instanceof TabActivity))) {
                activity.onBackPressed();
                // The slide-out animation replaces the default one only while the close gesture is
                // enabled.
                if (!activity.closeGestureDisabled) {
                    activity.overridePendingTransition(R.anim.stack_pop, R.anim.slide_out_to_right);
                }
                return true;
            }
            return false;
        }
    }
