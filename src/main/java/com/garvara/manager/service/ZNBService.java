/*
 * Single entry point for the app's HTTP API. It builds two Retrofit facades, one over apiBaseUrl
 * as given and one with that URL switched to HTTPS, and both use an OkHttp interceptor that stamps
 * every request with app, device, GUID and signed-token headers. Public methods fill a request
 * object, pick a facade and return an Observable subscribed on the io scheduler, so the caller
 * chooses the observing thread. In debug mode the server is picked from parallel host arrays by a
 * stored index and can be switched at runtime by a bus event, which rebuilds both cached facades.
 */
package com.garvara.manager.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.garvara.proto.appserver.CommonMsgProto;
import cn.garvara.proto.appserver.activity.ActivityProto;
import cn.garvara.proto.appserver.community.CommunityProto;
import cn.garvara.proto.appserver.config.ConfigProto;
import cn.garvara.proto.appserver.device.DeviceProto;
import cn.garvara.proto.appserver.feedback.FeedbackProto;
import cn.garvara.proto.appserver.index.IndexProto;
import cn.garvara.proto.appserver.people.PeopleProto;
import cn.garvara.proto.appserver.push.PushProto;
import cn.garvara.proto.appserver.search.SearchProto;
import cn.garvara.proto.appserver.signin.SigninProto;

import com.garvara.component.Global;
import com.garvara.component.event.ConfigChangedEvent;
import com.garvara.component.gallery.model.PhotoInfo;
import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.Singleton;
import com.garvara.component.utils.ToastUtils;
import com.garvara.component.utils.convert.FastJsonConverterFactory;
import com.garvara.component.utils.monitor.device.DeviceDash;
import com.garvara.component.utils.monitor.network.NetworkDash;
import com.garvara.component.utils.monitor.network.NetworkState;
import com.garvara.component.utils.monitor.network.WifiDash;
import com.garvara.component.utils.monitor.storage.StorageDash;
import com.garvara.component.utils.preference.PreferenceManager;
import com.garvara.manager.config.ZNBConfig;
import com.squareup.otto.Subscribe;
import com.tencent.android.tpush.XGPushConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reached as one shared instance through getInstance; the package-private constructor leaves
 * creation to instanceHolder. The base URLs and the two cached facades are mutable state, written
 * under this instance's monitor in the synchronized getters and in onServerChanged.
 */
@SuppressWarnings("SpellCheckingInspection")
public class ZNBService {

    /**
     * Tag for LogUtil output from the constructor, the interceptor and createSslClient.
     */
    final static String logTag = ZNBService.class.getSimpleName();

    /**
     * Parallel to webHosts: one server index selects the entry in both arrays, so the two must
     * keep the same length and order.
     */
    private final static String[] apiHosts = {
            "http://appserver.prod.example/",
            "http://dev.appserver.staging.example/",
            "http://appserver.staging.example/",
            "http://test.appserver.staging.example/",
            "http://alpha.appserver.prod.example/"
    };

    private final static String[] webHosts = {
            "http://app-web.prod.example/",
            "http://dev.app-web.staging.example/",
            "http://app-web.staging.example/",
            "http://test.app-web.staging.example/",
            "http://alpha.app-web.prod.example/"
    };

    /**
     * These defaults match the first entry of each host array. Only the debug branch of the
     * constructor and onServerChanged reassign them, so outside debug mode they stay as they are.
     */
    private String apiBaseUrl = "http://appserver.prod.example/";
    private String webBaseUrl = "http://app-web.prod.example/";

    /**
     * In debug mode the host index is read from the global preference store with a default of 0,
     * so a fresh install starts on the first host. The stored index must be valid for both host
     * arrays. The instance is then handed to BusRegisterAction through a main-thread post rather
     * than inline.
     */
    ZNBService() {
        if (Global.getInstance().isDebugMode()) {
            SharedPreferences sp = PreferenceManager.getGlobalPreference(Global.getApplication(), "g");
            int hostIndex = sp.getInt("svr_id", 0);
            apiBaseUrl = apiHosts[hostIndex];
            webBaseUrl = webHosts[hostIndex];
            LogUtil.d(logTag, "current service url:" + apiBaseUrl);
            Observable.just(this).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BusRegisterAction(this));
        }
    }

    /**
     * Creation is delegated to ServiceSingleton, and getInstance always passes a null parameter.
     */
    private final static Singleton<ZNBService, Object> instanceHolder = new ServiceSingleton();

    public static ZNBService getInstance() {
        return instanceHolder.get(null);
    }

    @SuppressWarnings("unused")
    public String getWebBaseUrl() {
        // Reflects the last server switch, because onServerChanged rewrites webBaseUrl together
        // with apiBaseUrl.
        return webBaseUrl;
    }

    /**
     * Cached HTTPS facade. It is null until the first getConfigService call and is reset by
     * onServerChanged.
     */
    ConfigService configService;

    /**
     * Cached facade over apiBaseUrl as given. It is built lazily and rebuilt after onServerChanged
     * clears it.
     */
    IndexService indexService;

    /**
     * Synchronized lazy initialisation. The first caller builds a Retrofit instance that adapts
     * calls to RxJava Observables and converts bodies with FastJson. Every later caller gets that
     * same object until onServerChanged clears it. Each build takes a fresh OkHttpClient from
     * getClient.
     */
    final synchronized IndexService getIndexService() {
        if (indexService == null) {
            indexService = new Retrofit.Builder()
                    .baseUrl(apiBaseUrl)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(FastJsonConverterFactory.create())
                    .client(getClient())
                    .build()
                    .create(IndexService.class);
        }
        return indexService;
    }

    /**
     * Same lazy pattern as getIndexService, except that the scheme of the base URL is replaced, so
     * device, config, sign-in, signout and feedback calls go over HTTPS to the same host. Debug
     * builds take the client from createSslClient and other builds from getClient; both attach
     * ApiHeaderInterceptor.
     */
    final synchronized ConfigService getConfigService() {
        if (configService == null) {
            configService = new Retrofit.Builder()
                    .baseUrl(apiBaseUrl.replace("http://", "https://"))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(FastJsonConverterFactory.create())
                    .client(Global.getInstance().isDebugMode() ? createSslClient() : getClient())
                    .build()
                    .create(ConfigService.class);
        }
        return configService;
    }

    /**
     * Builds a chain that starts with PhotoPartOnSubscribe for photo, runs on the io scheduler,
     * flat-maps through UploadFileFunc and ends in PhotoUploadSubscriber. The chain is subscribed
     * here, so the method returns at once and results reach only that subscriber.
     */
    public void uploadPicture(PhotoInfo photo){
        Observable.create(new PhotoPartOnSubscribe(this, photo))
                .subscribeOn(Schedulers.io())
                .flatMap(new UploadFileFunc(this))
                .subscribe(new PhotoUploadSubscriber(this, photo));
    }

    /**
     * The same uploaded list instance goes to PhotoBatchOnSubscribe and to
     * PhotoUploadResultSubscriber, so both stages share one collection. A new list is made per
     * call, so separate batches never share it.
     */
    public void uploadPictures(@NonNull List<PhotoInfo> photos){
        List<PhotoInfo> uploaded = new ArrayList<>();
        Observable.create(new PhotoBatchOnSubscribe(this, photos, uploaded))
                .subscribeOn(Schedulers.io())
                .flatMap(new UploadFilesFunc(this))
                .subscribe(new PhotoUploadResultSubscriber(this, uploaded));
    }

    /**
     * Returns a cold Observable that does nothing until the caller subscribes. On subscription it
     * runs on the io scheduler: PhotoMd5Func maps the photo list to the md5 list that
     * FeedbackSubmitFunc sends as images, and FeedbackSubmitFunc posts the request over the HTTPS
     * facade.
     */
    public Observable<FeedbackProto.AppFeedbackRsp> feedback(String content, List<PhotoInfo> photos, String contact){
        return Observable.just(photos)
                .subscribeOn(Schedulers.io())
                .map(new PhotoMd5Func(this))
                .flatMap(new FeedbackSubmitFunc(this, contact, content));
    }

    /**
     * Sends a freshly built buildDeviceInfo snapshot to the device endpoint through the HTTPS
     * facade.
     */
    public Observable<DeviceProto.AppDeviceAddRsp> getGUID() {
        DeviceProto.AppDeviceAddReq req = new DeviceProto.AppDeviceAddReq();
        req.device_info = buildDeviceInfo();
        return getConfigService().getGUID(req).subscribeOn(Schedulers.io());
    }

    /**
     * Like the other thin wrappers below, this only applies subscribeOn(io). Callers must add
     * observeOn to handle results on the main thread.
     */
    public Observable<PeopleProto.AppPeopleInfoRsp> getUserInfo(String userName) {
        return getIndexService().getUserInfo(userName).subscribeOn(Schedulers.io());
    }

    /**
     * Requests only broadcast-type messages. The activity token is read from the global preference
     * store on every call, so a newly saved token is used on the next request.
     */
    public Observable<PushProto.AppNotificationRsp> getNotification(){
        PushProto.AppNotificationReq req = new PushProto.AppNotificationReq();
        List<Integer> msgTypes = new ArrayList<>();
        msgTypes.add(PushProto.AppPushMsgType.BROADCAST);
        req.msg_type = msgTypes;
        req.activity_token = PreferenceManager.getGlobalPreference(Global.getApplication(), "n")
                .getString("k", "");
        return getIndexService().getNotification(req).subscribeOn(Schedulers.io());
    }

    /**
     * A null token is sent as an empty string, so the request field is never null.
     */
    public Observable<ConfigProto.AppConfigInfoRsp> getConfig(String token) {
        ConfigProto.AppConfigInfoReq req = new ConfigProto.AppConfigInfoReq();
        req.device = buildDeviceInfo();
        req.token = token == null ? "" : token;
        return getConfigService().getConfig(req).subscribeOn(Schedulers.io());
    }

    /**
     * Password sign-in. The email and password are placed in the request body as given, with no
     * checks here.
     */
    public Observable<SigninProto.AppSigninInfoRsp> signIn(String email, String password) {
        SigninProto.AppSigninInfoReq req = new SigninProto.AppSigninInfoReq();
        req.email = email;
        req.password = password;
        return getConfigService().signIn(req).subscribeOn(Schedulers.io());
    }

    /**
     * OAuth sign-in to a separate endpoint. It returns the same response type as the password
     * form, so callers can handle both the same way.
     */
    public Observable<SigninProto.AppSigninInfoRsp> signIn(int type, String uid, String openId, String accessToken) {
        SigninProto.AppSigninOAuthReq req = new SigninProto.AppSigninOAuthReq();
        req.type = type;
        req.uid = uid;
        req.open_id = openId;
        req.access_token = accessToken;
        return getConfigService().signIn(req).subscribeOn(Schedulers.io());
    }

    /**
     * Sends an empty request object. Identity for this call travels only in the GUID and token
     * headers that the interceptor adds.
     */
    public Observable<SigninProto.AppSignoutInfoRsp> logout() {
        SigninProto.AppSignoutInfoReq req = new SigninProto.AppSignoutInfoReq();
        return getConfigService().logout(req).subscribeOn(Schedulers.io());
    }

    /**
     * pageToken becomes the page_token query parameter; Retrofit leaves out a query parameter
     * whose value is null.
     */
    public Observable<IndexProto.AppIndexHotItemRsp> getIndexMoreData(String pageToken) {
        return getIndexService().getIndexMoreData(pageToken).subscribeOn(Schedulers.io());
    }

    /**
     * POSTs the caller-built request to the host root path.
     */
    public Observable<IndexProto.AppIndexInfoRsp> refreshIndexData(IndexProto.AppIndexInfoReq indexInfoReq) {
        return getIndexService().refreshIndexData(indexInfoReq).subscribeOn(Schedulers.io());
    }

    public Observable<CommunityProto.AppCommunityCategoryListRsp> getCommunityCategoryList() {
        return getIndexService().getCommunityCategoryList().subscribeOn(Schedulers.io());
    }

    /**
     * category and api fill path segments, so they must not be null, because Retrofit rejects null
     * path values. token goes into page_token.
     */
    public Observable<CommunityProto.AppCommunityItemListRsp> getCommunityPageData(String category, String api, String token ) {
        return getIndexService().getCommunityPageData(category, api, token).subscribeOn(Schedulers.io());
    }

    public Observable<ActivityProto.AppActivityItemListRsp> getPromotionData(String token) {
        return getIndexService().getPromotionData(token).subscribeOn(Schedulers.io());
    }

    /**
     * type and keyword become the type and q query parameters.
     */
    public Observable<SearchProto.AppSearchInfoRsp> getSearchHint(int type, String keyword) {
        return getIndexService().getSearchHint(type, keyword).subscribeOn(Schedulers.io());
    }

    /**
     * Builds a new client on every call, so facades never share a client. Only the header
     * interceptor is configured, which leaves OkHttp's defaults for timeouts and connection
     * pooling.
     */
    public static OkHttpClient getClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new ApiHeaderInterceptor())
                .build();
    }

    /**
     * With no user name no request is made. The returned Observable emits a single null and
     * completes on the subscribing thread, so subscribers must accept a null response.
     */
    public Observable<PeopleProto.AppPeoplePublishEntranceRsp> getPublishEntrance(){
        String userName = Global.getInstance().getUserName();
        if (TextUtils.isEmpty(userName)) {
            return Observable.just(null);
        }
        return getIndexService().getPublishEntrance(userName).subscribeOn(Schedulers.io());
    }

    /**
     * Builds the same client as getClient. If building throws, the error is logged and null is
     * returned.
     */
    private static OkHttpClient createSslClient() {
        OkHttpClient client = null;

        try {
            client = new OkHttpClient.Builder()
                    .addInterceptor(new ApiHeaderInterceptor())
                    .build();
        } catch (Exception e) {
            LogUtil.e(logTag, "create ssl client error", e);
        }
        return client;
    }

    /**
     * Adds the app's headers to every request sent by a client from getClient or createSslClient.
     * Request.Builder.header replaces any existing value with the same name, so these values
     * override headers set by the caller.
     */
    private final static class ApiHeaderInterceptor implements Interceptor {

        private ApiHeaderInterceptor() {

        }

        @Override
        public final Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder()
                    .header("Accept", "application/json")
                    .header("ZNB-App", "true")
                    .header("User-Agent", Global.getInstance().getZUA())
                    .header("Content-Type", "application/json");
            // App-Env is sent only when a display header is available. The network code is
            // appended as an n= field; for example, display header D with code C gives "D,n=C".
            if (DeviceDash.getDisplayHeader() != null) {
                requestBuilder.header("App-Env", DeviceDash.getDisplayHeader() + ",n=" + getNetworkTypeCode());
            }
            // Re-applies the original method and body to the rebuilt request.
            if (request.body() != null) {
                requestBuilder.method(request.method(), request.body());
            }

            // The GUID header is omitted while Global has no GUID.
            if (!TextUtils.isEmpty(Global.getInstance().getGUID())) {
                requestBuilder.header("Data-Yc", Global.getInstance().getGUID());
            }

            // The signature is refreshed before its time and value are read, so both headers carry
            // the values from this refresh. With no token the request goes out without these two
            // headers.
            Global.IToken token = Global.getInstance().getToken();
            if (token != null) {
                token.updateSignature();
                requestBuilder.header("Data-Time", String.valueOf(token.getCreateTime()))
                              .header("Data-Xe", token.getSignature());
            }

            Request newRequest = requestBuilder.build();

            // Header logging happens only in debug mode.
            if (Global.getInstance().isDebugMode()) {
                LogUtil.d(logTag, newRequest.headers().toString());
            }

            return chain.proceed(newRequest);
        }
    }

    /**
     * Endpoints reached through the HTTPS facade. Paths start with a slash, so Retrofit resolves
     * them against the host root and ignores any path in the base URL.
     */
    @SuppressWarnings({"unused", "SameParameterValue"})
    public interface ConfigService {

        @POST("/device")
        Observable<DeviceProto.AppDeviceAddRsp> getGUID(@Body DeviceProto.AppDeviceAddReq params);

        @POST("/config")
        Observable<ConfigProto.AppConfigInfoRsp> getConfig(@Body ConfigProto.AppConfigInfoReq params);

        @POST("/signin")
        Observable<SigninProto.AppSigninInfoRsp> signIn(@Body SigninProto.AppSigninInfoReq params);

        @POST("/signin/oauth")
        Observable<SigninProto.AppSigninInfoRsp> signIn(@Body SigninProto.AppSigninOAuthReq params);

        @POST("/signout")
        Observable<SigninProto.AppSignoutInfoRsp> logout(@Body SigninProto.AppSignoutInfoReq params);

        @POST("/feedback")
        Observable<FeedbackProto.AppFeedbackRsp> feedback(@Body FeedbackProto.AppFeedbackReq req);
    }

    /**
     * Endpoints reached through the facade over apiBaseUrl as given. The same root-relative path
     * rule applies.
     */
    @SuppressWarnings({"unused", "SameParameterValue"})
    public interface IndexService {

        @GET("/index/hotitem")
        Observable<IndexProto.AppIndexHotItemRsp> getIndexMoreData(@Query("page_token") String pageToken);

        @POST("/")
        Observable<IndexProto.AppIndexInfoRsp> refreshIndexData(@Body IndexProto.AppIndexInfoReq params);

        @GET("/people/{username}")
        Observable<PeopleProto.AppPeopleInfoRsp> getUserInfo(@Path("username") String userName);

        @GET("/community/category")
        Observable<CommunityProto.AppCommunityCategoryListRsp> getCommunityCategoryList();

        @GET("/community/{category}/{api}")
        Observable<CommunityProto.AppCommunityItemListRsp> getCommunityPageData(@Path("category") String category, @Path("api") String api, @Query("page_token") String pageToken);

        @GET("/activity")
        Observable<ActivityProto.AppActivityItemListRsp> getPromotionData(@Query("page_token") String pageToken);

        @GET("/search")
        Observable<SearchProto.AppSearchInfoRsp> getSearchHint(@Query("type") int type, @Query("q")String keyword);

        @POST("/push/notification")
        Observable<PushProto.AppNotificationRsp> getNotification(@Body PushProto.AppNotificationReq req);

        @GET("/people/{username}/publish-entrance")
        Observable<PeopleProto.AppPeoplePublishEntranceRsp> getPublishEntrance(@Path("username") String userName);

        // Two forms of the same upload endpoint: one takes a single multipart part and the other a
        // whole prebuilt multipart body. Both return the raw response body for the caller to
        // parse.
        @Multipart
        @POST("/picture/upload")
        Observable<ResponseBody> uploadFile(@Part MultipartBody.Part file);

        @POST("/picture/upload")
        Observable<ResponseBody> uploadFiles(@Body MultipartBody requestBody);
    }

    /**
     * Maps the enum ordinal of the current network type to a protocol code. Ordinals 1 to 5 map to
     * WIFI, 2G, 3G, 4G and ETHERNET; any other ordinal maps to OTHERS; a missing state or type
     * gives NONE. For example, ordinal 3 yields MOBILE_3G. Because the mapping keys on ordinal,
     * reordering that enum changes the codes sent.
     */
    private static int getNetworkTypeCode(){
        int networkCode = CommonMsgProto.AppNetworkType.NONE;
        NetworkState state = NetworkDash.getCurrState();
        if(state != null && state.getType() != null) {
            switch (state.getType().ordinal()) {
                case 1:
                    networkCode = CommonMsgProto.AppNetworkType.WIFI;
                    break;
                case 2:
                    networkCode = CommonMsgProto.AppNetworkType.MOBILE_2G;
                    break;
                case 3:
                    networkCode = CommonMsgProto.AppNetworkType.MOBILE_3G;
                    break;
                case 4:
                    networkCode = CommonMsgProto.AppNetworkType.MOBILE_4G;
                    break;
                case 5:
                    networkCode = CommonMsgProto.AppNetworkType.ETHERNET;
                    break;
                default:
                    networkCode = CommonMsgProto.AppNetworkType.OTHERS;
                    break;
            }
        }
        return networkCode;
    }

    //update apiBaseUrl when environment has been changed
    @Subscribe
    synchronized public void onServerChanged(ConfigChangedEvent event) {
        // Only events with id 1 are handled, and their message must be an Integer index that is
        // valid for both host arrays. Both base URLs are switched, and both cached facades are
        // cleared and rebuilt at once against the new host. The getters lock the same monitor,
        // which this synchronized method can re-enter. In debug mode a toast shows the new API
        // base URL, and ZNBConfig is updated last, after the new facades exist.
        if (event.isEvent(1)) {
            int serverIndex = (Integer) event.getMessage();
            this.apiBaseUrl = apiHosts[serverIndex];
            this.webBaseUrl = webHosts[serverIndex];
            this.indexService = null;
            this.configService = null;
            this.indexService = getIndexService();
            this.configService = getConfigService();
            if (Global.getInstance().isDebugMode()) {
                ToastUtils.show(Global.getApplication(), "服务器地址已更改为\n" + this.apiBaseUrl);
            }
            ZNBConfig.getInstance().update();
        }
    }

    /**
     * Builds a new snapshot of device and network state on every call. It is used by getGUID,
     * getConfig and FeedbackSubmitFunc.
     */
    static CommonMsgProto.AppDeviceInfo buildDeviceInfo() {
        int isp;
        NetworkDash.getCurrState();
        int networkCode = getNetworkTypeCode();
        // The provider's enum ordinal picks the ISP code: 2, 3 and 4 map to MOBILE, UNICOM and
        // TELECOM, and ordinal 1 or any other value maps to UNKNOWN.
        switch (NetworkDash.getProvider(true).ordinal()) {
            case 1:
                isp = CommonMsgProto.AppDeviceISP.UNKNOWN;
                break;
            case 2:
                isp = CommonMsgProto.AppDeviceISP.MOBILE;
                break;
            case 3:
                isp = CommonMsgProto.AppDeviceISP.UNICOM;
                break;
            case 4:
                isp = CommonMsgProto.AppDeviceISP.TELECOM;
                break;
            default:
                isp = CommonMsgProto.AppDeviceISP.UNKNOWN;
        }

        int width, height, density;

        // If reading the display metrics throws, width, height and dpi are all sent as -1.
        WindowManager wm = (WindowManager) Global.getSystemService(Context.WINDOW_SERVICE);
        try {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
            height = dm.heightPixels;
            density = dm.densityDpi;
        } catch (Exception e) {
            width = height = density = -1;
        }

        CommonMsgProto.AppDeviceInfo deviceInfo = new CommonMsgProto.AppDeviceInfo();
        deviceInfo.imei = DeviceDash.getDeviceId();
        // A null or empty mobile number is sent as an empty string.
        deviceInfo.mobile = TextUtils.isEmpty(DeviceDash.mobileNumber) ? "" : DeviceDash.mobileNumber;
        deviceInfo.name = Build.MODEL;
        deviceInfo.os_version = android.os.Build.VERSION.RELEASE;
        deviceInfo.isp = isp;
        // api_level and cell are sent as text; for example, SDK_INT 23 becomes "23".
        deviceInfo.api_level = String.valueOf(android.os.Build.VERSION.SDK_INT);
        deviceInfo.network = networkCode;
        deviceInfo.sdcard = StorageDash.hasExternal();
        deviceInfo.width = width;
        deviceInfo.height = height;
        deviceInfo.dpi = density;
        deviceInfo.manufacturer = Build.MANUFACTURER;
        deviceInfo.wifi = WifiDash.getWifiInfo();
        deviceInfo.storage = DeviceDash.getStorageInfo();
        deviceInfo.cell = String.valueOf(NetworkDash.getCellLevel());
        deviceInfo.dns = DeviceDash.getDnsInfo();
        // The push device token comes from XGPushConfig for the application context.
        deviceInfo.xg_device_token = XGPushConfig.getToken(Global.getInstance().getAppContext());
        return deviceInfo;
    }

    /**
     * Appends the id and a .jpg suffix to a fixed image host that does not follow the selected
     * server. The id is neither encoded nor validated.
     */
    public String getUrlByImageId(String imgId) {
        return "http://pic.prod.example/" + imgId + ".jpg";
    }

    /**
     * Uses a fixed host rather than webBaseUrl, so article links ignore server switching.
     */
    public String getArticleUrl(String webArticleId) {
        return "http://www.prod.example/article/" + webArticleId;
    }

    /**
     * Uses the same fixed host as getArticleUrl and also ignores server switching.
     */
    public String getCatagoryUrl(String categoryId) {
        return "http://www.prod.example/community/" + categoryId;
    }


}
