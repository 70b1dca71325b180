/*
 * Supplies the app-wide Global implementation. The constructor passes the Application and itself
 * to Global.init, which stores both and then calls the no-argument init here. That init fills in
 * the package name, version strings, debug flag, screen metrics and process name. IZNB.init hands
 * the Application to a holder built on IZNBFactory, whose create runs that constructor. Other code
 * reads these values through Global.getInstance(). The application's lifecycle callbacks write the
 * background flag, and setToken replaces the signing token.
 */
package com.garvara;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.garvara.component.Global;
import com.garvara.component.debug.DebugConfig;
import com.garvara.component.utils.ProcessUtils;
import com.garvara.component.utils.Singleton;
import com.garvara.component.utils.monitor.device.DeviceDash;
import com.garvara.component.utils.monitor.storage.StorageDash;
import com.garvara.component.utils.security.SHA1;

import java.io.File;
import java.net.InetAddress;
import java.security.NoSuchAlgorithmException;

public class IZNB extends Global {
  @SuppressWarnings("unused")
  private static final String TAG = IZNB.class.getSimpleName();

  /**
   * Holder whose factory builds this class from the Application passed to init.
   */
  private static final Singleton<IZNB, Application> singleton = new IZNBFactory();

  public final int appId = 1111;

  private String packageName;

  private String protocolVersion;

  private String versionName;

  private String buildHash;

  private String guid;

  private String userName = "";

  private String zua = "";

  /**
   * Stays -1 until init() reads the display metrics, and the screen sizes stay 0 until then.
   */
  private float density = -1;

  private int screenWidth = 0;

  private int screenHeight = 0;

  private String processName;

  private IToken token;

  private boolean inBackground;

  private int status = 0;

  private String environment = "MAIN_DEV";

  private boolean debuggable = false;

  public static void init(Application application) {
    singleton.get(application);
  }

  IZNB(Application context) {
    super();
    // This calls the static two-argument Global.init, not the overridden init(). It publishes this
    // instance and the context first, so init() can then read Global.getContext().
    init(context, this);
  }

  /*
   * ----------------------------------- override methods
   * -----------------------------------
   */
  @Override
  public void setUserName(String userName) {
    this.userName = userName;
  }

  @Override
  public String getUserName() {
    return userName;
  }

  @Override
  public String getSDCardPath() {
    // Concatenating with an empty string turns the root path into a String.
    return "" + StorageDash.getExternalInfo().getRootPath();
  }

  @Override
  @Deprecated
  public void init() {
    // Uses the context that Global.init stored just before calling this method, so this method
    // depends on that assignment coming first.
    Context context = Global.getContext();

    packageName = context.getPackageName();

    protocolVersion = "3";
    versionName = "1.1.0_0a3ae7";
    buildHash = "0a3ae7";
    zua = "V1_AND_ZNB_1.1.0_0a3ae7_YYH_R";
    debuggable = DebugConfig.isDebuggable(context);

    // densty
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    density = dm.density;
    int width = dm.widthPixels;
    int height = dm.heightPixels;
    // Keeps width as the shorter side whatever the orientation. For example, 1920 wide by 1080
    // high gives screenWidth 1080 and screenHeight 1920.
    if (width < height) {
      screenWidth = width;
      screenHeight = height;
    } else {
      screenWidth = height;
      screenHeight = width;
    }

    processName = ProcessUtils.myProcessName(context);
  }

  @Override
  public Context getAppContext() {
    return Global.getApplication();
  }

  @Override
  public long getCurUin() {
    return 0;
  }

  @Override
  public void setGuid(String guid) {
    this.guid = guid;
  }

  @Override
  public String getGUID() {
    return guid;
  }

  @Override
  public void setToken(String macSt) {
    // A null or empty string clears the token, so getToken then returns null. Any other value gets
    // a new SignatureToken, which computes its signature lazily.
    if (TextUtils.isEmpty(macSt))
      token = null;
    else
      token = new SignatureToken(macSt);
  }

  @Override
  public IToken getToken() {
    return token;
  }

  @Override
  public String getZUA() {
    return zua;
  }

  @Override
  public String getDeviceInfo() {
    return DeviceDash.getInstance().getDeviceInfo();
  }

  @Override
  public String getPackageNameForResource() {
    return null;
  }

  @Override
  public String getPackageName() {
    return packageName;
  }

  @Override
  public String getVersionName() {
    return versionName;
  }

  @Override
  public String getBuilderNumber() {
    return null;
  }

  @Override
  public boolean getCurrentLoadingImgStatus() {
    return false;
  }

  @Override
  public float getDensity() {
    return density;
  }

  @Override
  public int getScreenHeight() {
    return screenHeight;
  }

  @Override
  public int getScreenWidth() {
    return screenWidth;
  }

  @Override
  public String getProcessName() {
    return processName;
  }

  @Override
  public boolean isMainProcess() {
    // Checks against the context stored by Global.init.
    return ProcessUtils.isMainProcess(getContext());
  }

  @Override
  public boolean isBrowserProcess() {
    return false;
  }

  @Override
  public String getPicPathFromContentURI(Uri uri) {
    return null;
  }

  @Override
  public boolean isSafeMode() {
    return false;
  }

  @Override
  public boolean isDebugMode() {
    return debuggable;
  }

  @Override
  public boolean enableBitmapNativeAlloc() {
    return false;
  }

  @Override
  public BitmapFactory.Options getOptions() {
    return null;
  }

  @Override
  public boolean packLogs(long time, File srcFile, File dstFile) {
    return false;
  }

  @Override
  public boolean loadLibrary(String libName) {
    return false;
  }

  @Override
  public boolean isNetworkAvailable() {
    return false;
  }

  @Override
  public boolean isWap() {
    return false;
  }

  @Override
  public boolean isMobile() {
    return false;
  }

  @Override
  public boolean is2G() {
    return false;
  }

  @Override
  public boolean is3G() {
    return false;
  }

  @Override
  public boolean isWifi() {
    return false;
  }

  @Override
  public boolean isEthernet() {
    return false;
  }

  @Override
  public InetAddress[] getBetterHostByName(String host, long timeout) {
    return new InetAddress[0];
  }

  @Override
  public String readOperator() {
    return null;
  }

  @Override
  public boolean fontInterceptorOnInterceptSetTextSize(View textview, float textSize) {
    return false;
  }

  @Override
  public void showAlertDialog(Context context, String title, String displayText,
      String btnLeftText, DialogInterface.OnClickListener leftListener, String btnRightText,
      DialogInterface.OnClickListener rightListener) {}

  @Override
  public boolean isApplicationInBack() {
    return inBackground;
  }

  @Override
  public void setApplicationInBack(boolean b) {
    inBackground = b;
  }

  /*
   * ----------------------------------- private class
   * -----------------------------------
   */
  private final class SignatureToken implements IToken {
    /**
     * seed is the string given to setToken. updateSignature fills signature and createTime, and
     * createTime counts seconds since the epoch.
     */
    private String seed;
    private String signature;
    private long createTime = 0;
    private SHA1 sha1;

    SignatureToken(String macSt) {
      seed = macSt;
      // If creating SHA1 throws NoSuchAlgorithmException, sha1 stays null. updateSignature then
      // leaves signature unchanged, and getTempSignature returns an empty string.
      try {
        sha1 = new SHA1();
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      }
    }

    @Override
    public final String getSignature() {
      // The signature is computed on first use. A non-empty signature is returned as is until
      // updateSignature runs again.
      if(TextUtils.isEmpty(signature)) updateSignature();
      return signature;
    }

    @Override
    public final long getCreateTime() {
      return createTime;
    }

    @Override
    public final void updateSignature() {
      if (TextUtils.isEmpty(seed)) {
        createTime = 0;
        signature = null;
      } else {
        // The digest input is the seed followed by the decimal seconds. For example, seed "k" with
        // createTime 1234 hashes "k1234".
        createTime = System.currentTimeMillis() / 1000L;
        if (sha1 != null) {
          signature = sha1.digest(seed + createTime);
        }
      }
    }

    @Override
    public final String getTempSignature(long time, String seed) {
      // Hashes the token's own seed, then time, then the seed argument, and stores nothing. For
      // example, seed "k" with (55, "x") hashes "k55x".
      return (sha1 != null) ? sha1.digest(this.seed + time + seed) : "";
    }
  }
}
