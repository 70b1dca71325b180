/*
 * Base activity that reports its lifecycle, state saving, activity results, user actions and
 * content changes to BaseApplication, either through its dispatch methods or through the callback
 * lists it collects. It also provides a main-thread handler, a swipe gesture detector that is
 * consulted before normal touch dispatch, and fragment helpers. relaunch can carry saved state in
 * the restarting intent under RECREATE_STATE_KEY. onCreate pulls that state back out, and
 * onPostCreate replays it through onRestoreInstanceState when the system gave no bundle. The
 * activity joins the global event bus in onCreate and leaves it in onDestroy, which also cancels
 * any pending delayed recreate.
 */
package com.garvara.component.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.garvara.component.Global;
import com.garvara.component.app.common.SafeIntent;
import com.garvara.component.event.ConfigChangedEvent;
import com.garvara.component.handler.BaseHandler;
import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.ToastUtils;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Field;

public class BaseFragmentActivity extends FragmentActivity implements IBaseActivity {
    /**
     * Extra key that relaunch uses to carry the saved Bundle in the new intent; extractSavedState
     * reads it and then removes it.
     */
    private static final String RECREATE_STATE_KEY = BaseFragmentActivity.class.getName() + ":" + "recreate_state";
    /**
     * Captured once, so isMainThread is a single reference comparison that works from any thread.
     */
    private Thread mainThread = Looper.getMainLooper().getThread();
    BaseHandler mainHandler = new BaseHandler(Looper.getMainLooper()); // UI线程的Handler
    protected GestureDetector gestureDetector;
    /**
     * Set in onResumeFragments and cleared in both onPause and onStop; activityStarted follows
     * onStart and onStop; activityDestroyed is set once in onDestroy and never cleared.
     */
    private boolean activityResumed = false;
    private boolean activityStarted = false;
    private boolean activityDestroyed = false;
    boolean closeGestureDisabled; // 是否屏蔽滑动关闭手势
    /**
     * Guards scheduleRecreate so at most one delayed task is posted at a time;
     * cancelPendingRecreate resets it.
     */
    boolean recreateScheduled;
    /**
     * Posted by scheduleRecreate with a 500 ms delay and removed by cancelPendingRecreate.
     */
    Runnable delayedRecreateTask = new CloseGestureEnabler(this);
    private int relaunchEnterAnim;
    private int relaunchExitAnim;
    /**
     * Bundle used at creation: the system's own, or else the one extracted from a relaunch intent;
     * getSavedInstanceState returns it.
     */
    private Bundle savedState;
    /**
     * Theme built from customResources and cached by getTheme; setResources clears it whenever the
     * resources change.
     */
    private Resources.Theme overrideTheme;
    protected Resources customResources;
    /**
     * Installed by disableCloseGesture(View) when the view had no touch listener, or run first by
     * TouchListenerWrapper when it did.
     */
    private View.OnTouchListener closeGestureListener = new GestureTouchListener(this);

    GestureDetector.OnGestureListener gestureListener = new SwipeBackGestureListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The system bundle wins; only when it is null does a bundle carried by relaunch take its
        // place, so the superclass and the application dispatch see relaunch state as ordinary
        // saved state.
        savedState = savedInstanceState != null ? savedInstanceState : extractSavedState();
        if (savedInstanceState == null)
            savedInstanceState = savedState;
        super.onCreate(savedInstanceState);
        ((BaseApplication)getApplication()).dispatchActivityCreatedInner(this, savedInstanceState);
        // Built from the default gestureListener; setGestureDetector can replace it later.
        gestureDetector = new GestureDetector(gestureListener);
        // Makes onUpdateChanged receive bus events; onDestroy unregisters.
        Global.getInstance().getBus().register(this);

    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // When the system supplied no bundle but relaunch did, restore it here, because the
        // platform calls onRestoreInstanceState only for its own non-null bundle.
        if (savedInstanceState == null) {
            savedInstanceState = savedState;
            if (savedInstanceState != null)
                this.onRestoreInstanceState(savedInstanceState);
        }
        super.onPostCreate(savedInstanceState);
    }


    @Override
    protected final void onResumeFragments() {
        super.onResumeFragments();
        activityResumed = true;
        ((BaseApplication)getApplication()).dispatchActivityResumedInner(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        activityStarted = true;
        ((BaseApplication)getApplication()).dispatchActivityStartedInner(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityResumed = false;
        ((BaseApplication)getApplication()).dispatchActivityPausedInner(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared here as well as in onPause, so both flags read false after the activity stops.
        activityResumed = false;
        activityStarted = false;
        ((BaseApplication)getApplication()).dispatchActivityStoppedInner(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityDestroyed = true;
        // Keeps a delayed recreate task from running after the activity is destroyed.
        cancelPendingRecreate();
        ((BaseApplication)getApplication()).dispatchActivityDestroyedInner(this);
        Global.getInstance().getBus().unregister(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each collected callback receives the same outState after the superclass has written to
        // it, so callbacks see the activity's own entries.
        Object[] callbacks = ((BaseApplication)getApplication()).collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; i++) {
                ((ActivityLifecycleCallbacksObservable.ActivityLifecycleCallbacks) callbacks[i])
                        .onActivitySaveInstanceState(this, outState);
            }
        }
    }

    /**
     * @param child       发起Activity的目标Fragment
     * @param intent      待打开的Activity的目标Intent
     * @param requestCode 请求码，最大为80；-1表示不需要结果
     */
    public void startActivityFromViewFragment(Fragment child, Intent intent, int requestCode) {
        // -1 passes straight through unencoded, so no result comes back.
        if (requestCode == -1) {
            super.startActivityForResult(intent, -1);
        } else {
            if (requestCode > 80) {
                throw new IllegalArgumentException("Can only use lower 80 for requestCode");
            }
            // Fragment id plus code goes into the top 8 of the lower 16 bits, e.g. id 2 and code 5
            // give 7 << 8 = 1792; a sum of 256 or more loses bits.
            super.startActivityForResult(intent, ((child.getId() + requestCode) & 0xff) << 8);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result callback runs after the superclass has routed the result and gets the raw
        // request code.
        Object[] callbacks = ((BaseApplication)getApplication()).collectActivityResultCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; i++) {
                ((ActivityLifecycleCallbacksObservable.ActivityResultCallbacks) callbacks[i]).
                        onActivityResult(this, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every user callback hears about each interaction; the same list also receives
        // onUserLeaveHint below.
        Object[] callbacks = ((BaseApplication)getApplication()).collectActivityUserCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; i++) {
                ((ActivityLifecycleCallbacksObservable.ActivityUserCallbacks) callbacks[i])
                        .onActivityUserInteraction(this);
            }
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        Object[] callbacks = ((BaseApplication)getApplication()).collectActivityUserCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; i++) {
                ((ActivityLifecycleCallbacksObservable.ActivityUserCallbacks) callbacks[i]).
                        onActivityUserLeaveHint(this);
            }
        }
    }


    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Content callbacks fire after the superclass has handled the change.
        Object[] callbacks = ((BaseApplication)getApplication()).collectActivityContentCallbacks();
        if (callbacks != null) {
            for (int i = 0; i < callbacks.length; i++) {
                ((ActivityLifecycleCallbacksObservable.ActivityContentCallbacks) callbacks[i]).
                        onActivityContentChanged(this);
            }
        }
    }

    @Override
    public Intent getIntent() {
        // Each call wraps the current intent in a new SafeIntent; relaunch and extractSavedState
        // both read the intent through this override.
        return new SafeIntent(super.getIntent());
    }

    // 延迟500ms执行delayedRecreateTask，已安排时不重复安排
    void scheduleRecreate() {
        if (!recreateScheduled) {
            mainHandler.postDelayed(delayedRecreateTask, 500L);
            recreateScheduled = true;
        }
    }

    void cancelPendingRecreate() {
        // Removing the task from mainHandler and clearing the flag lets a later scheduleRecreate
        // post again.
        removeCallbacks(delayedRecreateTask);
        recreateScheduled = false;
    }

    /**
     * 禁用activity滑动关闭手势
     */
    public void disableCloseGesture(View parentView) {
        try {
            // Reads View's private listener holder by reflection to find a touch listener already
            // set, so installing the close-gesture listener keeps it in the chain.
            final Field mListenerInfo = View.class.getDeclaredField("mListenerInfo");
            mListenerInfo.setAccessible(true);
            Object object = mListenerInfo.get(parentView);
            Object mOnTouchListenerObj = null;
            if (object != null) {
                // When the holder is null, mOnTouchListenerObj stays null and the plain
                // close-gesture listener is installed.
                Class onTouchListenerClz = Class.forName("android.view.View$ListenerInfo");
                Field mOnTouchListener = onTouchListenerClz.getDeclaredField("mOnTouchListener");
                mOnTouchListener.setAccessible(true);
                mOnTouchListenerObj = mOnTouchListener.get(object);
            }
            if (mOnTouchListenerObj != null) {
                // closeGestureListener sees each event first, and the old listener still decides
                // the return value.
                parentView.setOnTouchListener(new TouchListenerWrapper(
                        (View.OnTouchListener) mOnTouchListenerObj));
            } else {
                parentView.setOnTouchListener(closeGestureListener);
            }
        } catch (Exception e) {
            // A reflection failure is printed and the view's listeners stay unchanged.
            e.printStackTrace();
        }

    }

    /**
     * 禁用activity滑动关闭手势(配对{@link #enableCloseGesture()}使用)
     */
    public void disableCloseGesture() {
        // Only dispatchTouchEvent reads this flag.
        closeGestureDisabled = true;
    }

    /**
     * 启用activity滑动关闭手势(配对{@link #disableCloseGesture()}使用)
     */
    public void enableCloseGesture() {
        closeGestureDisabled = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Short-circuit order: when the detector consumes the event, super.dispatchTouchEvent
            // is skipped and no view receives it; when gestures are disabled or the detector does
            // not consume the event, normal dispatch runs.
            return !closeGestureDisabled && gestureDetector != null && gestureDetector.onTouchEvent(ev)
                    || super.dispatchTouchEvent(ev);
        } catch (Exception e){
            // Any exception during dispatch finishes the activity and reports the event as
            // unhandled instead of letting it propagate.
            finish();
            LogUtil.w("BaseFragmentActivity", "dispatchTouchEvent:", e);
            return false;
        }

    }

    public void setGestureDetector(GestureDetector.OnGestureListener listener) {
        // A null listener keeps the current detector.
        if (listener != null) {
            this.gestureDetector = new GestureDetector(listener);
        }
    }

    @Override
    public final void postToUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    @Override
    public final void postToUiThreadDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public final void removeCallbacks(Runnable runnable){
        mainHandler.removeCallbacks(runnable);
    }

    @Override
    public final boolean isMainThread() {
        return mainThread == Thread.currentThread();
    }

    /**
     * Empty hook for subclasses, called from onUpdateChanged.
     */
    @Override
    public void onUpdate(ConfigChangedEvent event) {

    }

    public final boolean isActivityResumed() {
        return activityResumed;
    }

    public final boolean isActivityStarted() {
        return activityStarted;
    }

    public final boolean isActivityDestroyed() {
        return activityDestroyed;
    }

    @Override
    public boolean isFinishing() {
        // 同时依据内部记录的销毁状态判断
        return super.isFinishing() || isActivityDestroyed();
    }

    public final BaseHandler getMainHandler(){
        return this.mainHandler;
    }

    /**
     * 启动新的activity，关闭旧的activity；原始参数全部保留
     */
    public boolean relaunch() {
        // Keeps saved state only when the activity is resumed at call time.
        return relaunch(activityResumed);
    }

    /**
     * 启动新的activity，关闭旧的activity；原始参数全部保留
     */
    @SuppressLint("NewApi")
    public boolean relaunch(boolean keepSaveState) {
        if (getParent() != null) // this must be top activity
            return false;
        if (!isMainThread())
            throw new IllegalStateException("Must be called from main thread");
        // Manual path: saves state through onSaveInstanceState, puts it in the restarting intent,
        // finishes this activity and starts a copy; below Honeycomb this path runs even when
        // keepSaveState is false.
        if(keepSaveState || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            Bundle instanceState = new Bundle();
            this.onSaveInstanceState(instanceState);
            Intent intent = this.getIntent();
            intent.putExtra(RECREATE_STATE_KEY, instanceState);
            this.finish();
            this.startActivity(intent);
            // 0 for both means no transition animation; the custom pair applies only when
            // keepSaveState is true.
            int enter = 0, exit = 0;
            // 设置切换动画
            if (keepSaveState) {
                enter = relaunchEnterAnim;
                exit = relaunchExitAnim;
            }
            this.overridePendingTransition(enter, exit);
        }else {
            // Otherwise the platform recreate restarts the activity with its own save and restore.
            super.recreate();
        }

        return true;
    }

    /**
     * 设置切换动画，适用于relaunch
     */
    public void setRelaunchFlexibleAnim(int enterAnim,int exitAnim){
        this.relaunchEnterAnim = enterAnim;
        this.relaunchExitAnim = exitAnim;
    }

    public Bundle getSavedInstanceState(){
        return savedState;
    }

    private Bundle extractSavedState() {
        Intent intent = this.getIntent();
        if (intent != null) {
            try {
                Bundle state = intent.getBundleExtra(RECREATE_STATE_KEY);
                // The extra is read, then removed; any throw while doing so yields null, the same
                // as having no relaunch state.
                intent.removeExtra(RECREATE_STATE_KEY);
                return state;
            } catch (Throwable t) {
            }
        }
        return null;
    }

    /**
     * UI提醒。
     * 提醒位置采用默认方式
     */
    public void showNotifyMessage(int messageId) {
        showNotifyMessage(messageId, Gravity.BOTTOM | Gravity.CENTER);
    }

    public void showNotifyMessage(CharSequence message) {
        showNotifyMessage(message, Gravity.BOTTOM | Gravity.CENTER);
    }

    /**
     * UI提醒。
     */
    public void showNotifyMessage(int messageId, int gravity) {
        CharSequence message = null;
        // Id 0 gives a null message instead of a resource lookup.
        if (messageId != 0) {
            message = getString(messageId);
        }
        showNotifyMessage(message, gravity);
    }

    public void showNotifyMessage(CharSequence message, int gravity) {
        ToastUtils.show(this, message, gravity, Toast.LENGTH_SHORT);

    }

    public void setResources(Resources resources) {
        // Identity check: passing the same object keeps the cached theme, while any other object
        // drops it so getTheme rebuilds.
        if (customResources != resources) {
            customResources = resources;
            overrideTheme = null;
        }
    }

    @Override
    public Resources getResources() {
        // Without custom resources, the application's resources are returned rather than the
        // activity's own; the font scale check runs on every call.
        Resources r = customResources != null ? customResources : getApplicationContext().getResources();
        BaseApplication.checkFontScale(r);
        return r;
    }

    @Override
    public Resources.Theme getTheme() {
        Resources.Theme theme = overrideTheme;
        Resources r = customResources;

        // Built lazily after setResources: a new theme from the custom resources, copied from the
        // superclass theme so the styles already applied carry over.
        if (theme == null && r != null) {
            theme = r.newTheme();
            Resources.Theme baseTheme = super.getTheme();
            if (baseTheme != null) {
                theme.setTo(baseTheme);
            }
            overrideTheme = theme;
        }
        // Falls back to the superclass theme when no custom resources are set.
        return theme == null ? super.getTheme() : theme;
    }

    /**
     * 添加初始化单个分支fragment(首次添加)
     */
    public void addFragment(int layoutResId, Fragment fragment) {
        // State-loss commits do not throw after onSaveInstanceState, but the change may be missing
        // when state is restored.
        getSupportFragmentManager().beginTransaction()
                .add(layoutResId, fragment).commitAllowingStateLoss();
    }

    public void addFragment(int layoutResId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .add(layoutResId, fragment, tag).commitAllowingStateLoss();
    }

    public void addFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().add(fragment, tag).commitAllowingStateLoss();
    }

    /**
     * 替换fragment
     */
    public void replaceFragment(int containerViewId, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerViewId, fragment);
        transaction.commitAllowingStateLoss();
    }

    public void replaceFragment(int containerViewId, Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerViewId, fragment, tag);
        transaction.commitAllowingStateLoss();
    }

    public BaseFragment findFragmentById(int id) {
        FragmentManager fm = getSupportFragmentManager();
        // The result is cast to BaseFragment, so a fragment of another type under this id throws
        // ClassCastException.
        return (BaseFragment) (fm == null ? null : fm.findFragmentById(id));
    }

    /**
     * 以指定fragment替换容器内容，失败时返回null
     */
    public BaseFragment startActivityFragment(int layoutResId, Class<? extends Fragment> cls,
                                              String tag, Intent intent) {
        // A null intent, an empty tag or a missing manager returns null without touching any
        // fragment.
        if (intent == null || TextUtils.isEmpty(tag) || getSupportFragmentManager() == null)
            return null;
        BaseFragment startFg = null;
        try {
            //先按tag查找已有Fragment
            startFg = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
            if (startFg == null) {
                // A fragment is created from the class name and the intent extras only when none
                // has the tag.
                startFg = (BaseFragment) BaseFragment.instantiate(getApplicationContext(), cls.getName(), intent.getExtras());
            }
            if (startFg == null) {
                finish();
            }
            // The intent extras become the arguments, whether the fragment was found or newly
            // made.
            startFg.setArguments(intent.getExtras());
            this.replaceFragment(layoutResId, startFg, tag);
        } catch (Throwable e) {
            // Any throw from the lookup, cast, instantiation or replace ends in a null return.
            startFg = null;
        }
        return startFg;
    }

    /**
     * Chains the close-gesture listener ahead of a listener that was already on the view.
     */
    private final class TouchListenerWrapper implements View.OnTouchListener {

        private View.OnTouchListener delegate;

        public TouchListenerWrapper(View.OnTouchListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // The close-gesture result is ignored; the delegate's result is returned, or false
            // when there is no delegate.
            closeGestureListener.onTouch(v, event);
            return delegate != null && delegate.onTouch(v, event);
        }
    }

    @Subscribe
    public synchronized void onUpdateChanged(ConfigChangedEvent event){
        if(event.isEvent(4)){
            onUpdate(event);
        }
    }

}
