/*
 * Implements a two-step confirmation. The first confirm() shows the message as a toast, sets the
 * pending flag and returns false; a second confirm() before ConfirmResetTask runs on the
 * main-looper handler returns true. The reset task clears the flag after delayMillis, so any later
 * call starts over.
 */
package com.garvara.presentation.tab;

import android.content.Context;

import com.garvara.component.handler.BaseHandler;
import com.garvara.component.utils.ToastUtils;

/**
 * 有时执行一些操作（如按返回键退出应用）时需要二次确认，
 * 这个类完成确认逻辑。
 */
public class ConfirmOperation {
    CharSequence message;

    private BaseHandler handler;

    private int delayMillis = 2400;

    private Context context;
    private Runnable resetRunnable =  new ConfirmResetTask(this);
    /**
     * Package-visible so ConfirmResetTask can clear it.
     */
    boolean confirmPending = false;

    public ConfirmOperation(Context context, CharSequence message) {
        this.message = message;
        this.context = context;
        handler = new BaseHandler(context.getMainLooper());
    }

    /**
     * Example with the 2400 ms window: calls at 0 and 1000 ms return false then true, while calls
     * at 0 and 3000 ms both return false because the reset ran at 2400 ms.
     */
    public boolean confirm() {
        boolean res = true;
        if (confirmPending) {
            try {
                confirmPending = false;
            } catch (Throwable t) {
            }
        } else {
            confirmPending = true;
            // Removing before posting leaves at most one reset queued, so the window counts from
            // the latest first call.
            handler.removeCallbacks(resetRunnable);
            handler.postDelayed(resetRunnable, delayMillis);
            try {
                ToastUtils.show(context, message, delayMillis);
            } catch (NullPointerException e) {
            }
            res = false;
        }
        return res;
    }
}
