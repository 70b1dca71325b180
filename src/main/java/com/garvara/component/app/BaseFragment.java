/*
 * Logs every lifecycle callback under the "Trace Activity" tag and forwards it to the matching
 * dispatch method on the hosting BaseApplication. It also offers helpers for posting work to the
 * main thread and for showing short toasts. The application reference is captured in onAttach, and
 * each later callback forwards only when it has been set. One handler bound to the main looper
 * backs every post helper, so a runnable posted through any of them can be cancelled with
 * removeCallbacks.
 */
package com.garvara.component.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.garvara.component.ITabs;
import com.garvara.component.handler.BaseHandler;
import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.ToastUtils;
import com.garvara.ext.annotation.Public;

public abstract class BaseFragment extends Fragment implements ITabs {

    /**
     * Taken once when the fragment is constructed, so isMainThread only needs a reference
     * comparison against the current thread.
     */
    private Thread mainThread = Looper.getMainLooper().getThread();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private BaseHandler uiHandler = new BaseHandler(Looper.getMainLooper());
    private Application application;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting application must be a BaseApplication, because the cast below throws
        // ClassCastException otherwise; this is the only callback that forwards without a null
        // check.
        application = activity.getApplication();
        LogUtil.d("Trace Activity","onAttach:"+this.getClass().getName());

        ((BaseApplication)application).dispatchFragmentAttachedInner(this,activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("Trace Activity","onCreate:"+this.getClass().getName());

        // application is null until onAttach has run, so dispatch is skipped in that case; the
        // same guard repeats in each later callback.
        if (application != null) {
            ((BaseApplication)application).dispatchFragmentCreatedInner(this,savedInstanceState);
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LogUtil.d("Trace Activity","onViewCreated:"+this.getClass().getName());

        if (application != null) {
            ((BaseApplication)application).dispatchFragmentViewCreatedInner(this,view,savedInstanceState);
        }
    }



    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d("Trace Activity","onStart:"+this.getClass().getName());

        if (application != null) {
            ((BaseApplication)application).dispatchFragmentStartedInner(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("Trace Activity","onResume:"+this.getClass().getName());

        if (application != null) {
            ((BaseApplication)application).dispatchFragmentResumedInner(this);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("Trace Activity","onPause:"+this.getClass().getName());

        if (application != null) {
            ((BaseApplication)application).dispatchFragmentPausedInner(this);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d("Trace Activity","onStop:"+this.getClass().getName());

        if (application != null) {
            ((BaseApplication)application).dispatchFragmentStoppedInner(this);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("Trace Activity","onSaveInstanceState:"+this.getClass().getName());
        //dispatch save instance state
        if (application != null) {
            ((BaseApplication)application).dispatchFragmentSaveInstanceStateInner(this,outState);
        }
    }

    @Public
    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtil.d("Trace Activity","onDestroy:"+this.getClass().getName());

        if (application != null) {
            ((BaseApplication)application).dispatchFragmentDestroyedInner(this);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.d("Trace Activity","onDetach:"+this.getClass().getName());
        if (application != null) {
            ((BaseApplication)application).dispatchFragmentDetachedInner(this);
        }
    }


    @Public
    public final void postToUiThread(Runnable r) {
        // Does the same as post; both enqueue on the main-looper handler with no delay.
        uiHandler.post(r);
    }


    @Public
    public final void post(Runnable r) {
        uiHandler.post(r);
    }

    @Public
    public final void postDelayed(Runnable r, long delayMills) {
        // delayMills is a delay in milliseconds from now; the runnable still runs on the main
        // thread.
        uiHandler.postDelayed(r, delayMills);
    }

    @Public
    public final boolean isMainThread() {
        return mainThread == Thread.currentThread();
    }

    /**
     * Removes only pending posts of this exact Runnable instance from the shared handler.
     */
    public final void removeCallbacks(Runnable r) {
        uiHandler.removeCallbacks(r);
    }

    public final void postToUiThreadDelayed(Runnable r, long delayMills) {
        uiHandler.postDelayed(r, delayMills);
    }

    /**
     * Exposes the shared handler, so runnables posted on it directly share the queue that
     * removeCallbacks acts on.
     */
    public Handler getHandler() {
        return uiHandler;
    }

    public void showNotifyMessage(int message) {
        // Defaults the toast position to bottom and horizontally centred.
        showNotifyMessage(message, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    public void showNotifyMessage(CharSequence message) {
        showNotifyMessage(message, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    public void showNotifyMessage(int message, int gravity) {
        // A zero resource id is passed on as a null message instead of being resolved with
        // getString; for example, showNotifyMessage(0) reaches ToastUtils.show with null.
        showNotifyMessage(message == 0 ? null : getString(message),
                gravity);
    }

    public void showNotifyMessage(CharSequence message, int gravity) {
        Activity activity = getActivity();
        // No toast is shown when the fragment has no activity, as after detach, or when that
        // activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            ToastUtils.show(activity, message, gravity, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Default returns false; subclasses override this to report a different result.
        return false;
    }

    public String getFragmentTitle() {
        // Default title is an empty string unless a subclass overrides it.
        return "";
    }
}
