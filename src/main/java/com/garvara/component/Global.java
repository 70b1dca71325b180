/*
 * Holds the process-wide application context and the single Global implementation, and declares
 * the app-information, network and UI hooks that this implementation answers. Global.init must run
 * first. It stores the Application as both context and application, publishes the instance, and
 * only then calls the instance's no-argument init, which can therefore read getContext(). The
 * static helpers forward to that stored context, and getBus returns the event bus built by
 * BusFactory.
 */
package com.garvara.component;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.garvara.component.utils.Singleton;
import com.squareup.otto.Bus;

import java.io.File;
import java.net.InetAddress;

public abstract class Global {

  /**
   * Set only by init and null until then. The static context helpers below throw
   * NullPointerException if they are called before init.
   */
  private static Context context = null;
  private static Application application = null;
  private static Global instance = null;

  private final static Singleton<Bus, Object> busSingleton = new BusFactory();

  public abstract String getPackageName();

  public abstract String getVersionName();

  public abstract String getBuilderNumber();

  public abstract String getZUA();

  public abstract String getPackageNameForResource();

  public abstract boolean isApplicationInBack();

  public abstract void setApplicationInBack(boolean b);

  public abstract Context getAppContext();

  public abstract void setUserName(String name);

  public abstract String getUserName();

  public abstract void setGuid(String guid);

  public abstract String getGUID();

  public abstract void setToken(String macSt);

  public abstract IToken getToken();

  public abstract long getCurUin();

  public abstract boolean getCurrentLoadingImgStatus();

  public abstract String getSDCardPath();

  public abstract float getDensity();

  public abstract int getScreenWidth();

  public abstract int getScreenHeight();

  public abstract String getPicPathFromContentURI(Uri uri);

  public abstract boolean isSafeMode();

  public abstract boolean isDebugMode();

  public abstract String getDeviceInfo();

  public abstract boolean enableBitmapNativeAlloc();

  public abstract BitmapFactory.Options getOptions();

  public abstract InetAddress[] getBetterHostByName(final String host, long waitTime);

  public abstract boolean packLogs(final long uin, final File fileToZip, File dstFile);

  public abstract boolean loadLibrary(String libName);

  public abstract void showAlertDialog(final Context context, final String title,
      final String displayText, final String btnLeftText,
      final DialogInterface.OnClickListener leftListener, final String btnRightText,
      final DialogInterface.OnClickListener rightListener);

  public abstract boolean fontInterceptorOnInterceptSetTextSize(final View textView,
      final float size);

  public abstract String readOperator();

  public abstract boolean isNetworkAvailable();

  public abstract boolean isWap();

  public abstract boolean isMobile();

  public abstract boolean is2G();

  public abstract boolean is3G();

  public abstract boolean isWifi();

  public abstract boolean isEthernet();

  public abstract String getProcessName();

  public abstract boolean isMainProcess();

  public abstract boolean isBrowserProcess();

  /**
   * Throws rather than returning null when init has not run, so callers fail at once with a clear
   * message.
   */
  public static Global getInstance() {
    if (instance == null) {
      throw new RuntimeException("Global init failed！");
    }
    return instance;
  }

  /**
   * Order matters here. The statics are assigned before inst.init() so that the instance's init
   * can use getContext(). A second call replaces the stored context, application and instance.
   */
  public static void init(Application context, Global inst) {
    Global.context = context;
    Global.application = context;
    Global.instance = inst;
    inst.init();
  }

  /**
   * @return Global.context
   */
  public static Context getContext() {
    return context;
  }

  /**
   * @return Global.application
   */
  public static Application getApplication() {
    return application;
  }

  public static final Intent registerReceiver(BroadcastReceiver broadcastReceiver,
      IntentFilter filter) {
    return getContext().registerReceiver(broadcastReceiver, filter);
  }

  public static final Object getSystemService(String serviceName) {
    return getContext().getSystemService(serviceName);
  }

  public static final void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
    getContext().unregisterReceiver(broadcastReceiver);
  }

  public static final Looper getMainLooper() {
    return getContext().getMainLooper();
  }

  public static final java.io.File getFilesDir() {
    return getContext().getFilesDir();
  }

  public static final SharedPreferences getSharedPreferences(String name, int mode) {
    return getContext().getSharedPreferences(name, mode);
  }

  public abstract void init();

  /**
   * BusFactory.create ignores the null argument and returns a MainThreadBus.
   */
  public Bus getBus() {
    return busSingleton.get(null);
  }

  /**
   * Signing token. In IZNB's implementation, getSignature returns a digest tied to getCreateTime,
   * updateSignature refreshes both, and getTempSignature signs a given time and seed without
   * storing them.
   */
  public interface IToken {
    public long getCreateTime();

    public String getSignature();

    public void updateSignature();

    public String getTempSignature(final long createTime, final String seed);
  }

}
