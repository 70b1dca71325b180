/*
 * Hosts the app's four main tabs in a FragmentTabHost and routes intents, back presses and bus
 * events to them. onCreate sends the user to the splash screen when no GUID is stored. Otherwise
 * it builds the tabs, and initData selects the tab named by the intent's tabId extra and posts a
 * CallUpTask that hands sub_data to the visible fragment. onTabChanged caches the shown fragment,
 * and getCurrentFragment finds it by the tab title, which doubles as the fragment tag. Publish
 * entrances are fetched on create and on some login events into publishEntrances, which onPost and
 * PostItemClickListener read.
 */
package com.garvara.presentation.tab;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.garvara.proto.appserver.people.PeopleProto;

import com.garvara.R;
import com.garvara.component.Global;
import com.garvara.component.ITabs;
import com.garvara.component.app.BaseFragmentActivity;
import com.garvara.component.debug.ViewServer;
import com.garvara.component.event.PostEvent;
import com.garvara.component.event.RedPointChangedEvent;
import com.garvara.component.event.SearchEvent;
import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.MTAHelper;
import com.garvara.component.utils.SystemBarTintManager;
import com.garvara.component.utils.ToastUtils;
import com.garvara.component.widget.BaseDialogFragment;
import com.garvara.manager.config.ZNBConfig;
import com.garvara.manager.scheme.SchemeDispatcher;
import com.garvara.manager.service.RedPointManager;
import com.garvara.manager.service.ZNBService;
import com.garvara.presentation.browser.BrowserActivity;
import com.garvara.presentation.community.CommunityFragment;
import com.garvara.presentation.home.HomeFragment;
import com.garvara.presentation.promotion.PromotionFragment;
import com.garvara.presentation.search.SearchActivity;
import com.garvara.presentation.splash.SplashActivity;
import com.garvara.presentation.user.UserFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 *  首页
 */
public class MainTabActivity extends BaseFragmentActivity implements TabHost.OnTabChangeListener {
    static final String TAG = MainTabActivity.class.getSimpleName();

    /**
     * Intent extra keys read by initData: tabId holds one of the TAB_INDEX_* values, and sub_data
     * holds a Bundle for the shown tab.
     */
    public static final String TAB_INDEX = "tabId";
    public static final String SUB_DATA = "sub_data";

    /**
     * Badge views taken from the promotion and user tab indicators in initTabs; they stay null
     * until then.
     */
    private View promotionRedPoint;
    private View userRedPoint;
    private TextView userRedText;


    /**
     * Positions in tabFragments, tabTitles and tabIcons, so those three arrays must keep the same
     * order and length.
     */
    public static final int TAB_INDEX_HOMEPAGE = 0;
    public static final int TAB_INDEX_COMMUNITY = 1;
    public static final int TAB_INDEX_PROMOTION = 2;
    public static final int TAB_INDEX_USER = 3;

    private int currentTab = TAB_INDEX_HOMEPAGE;
    private boolean dataInitialized = true;

    private FragmentManager fragmentManager;
    /**
     * Cache of the shown fragment, set by onTabChanged and filled lazily by getCurrentFragment.
     */
    private Fragment currentFragment;

    private ConfirmOperation backConfirm;

    private LayoutInflater layoutInflater;

    /**
     * List from the last successful fetch, or null. Its positions match the publish dialog's item
     * indexes, which PostItemClickListener relies on.
     */
    List<PeopleProto.AppPeoplePublishEntrance> publishEntrances;

    @Bind(android.R.id.tabhost)
    FragmentTabHost mTabHost;

    //tab 标签对应的 fragment
    private Class[] tabFragments = {HomeFragment.class,
            CommunityFragment.class,
            PromotionFragment.class
            ,UserFragment.class};

    /**
     * Each title string is also its tab's spec tag, used to look fragments up.
     */
    private int[] tabTitles = { R.string.tab_home, R.string.tab_community, R.string.tab_promotion, R.string.tab_user};

    //tab 图标
    private int[] tabIcons = { R.drawable.icon_tab_home,
            R.drawable.icon_tab_communit, R.drawable.icon_tab_promotion,
           R.drawable.icon_tab_user};

    /**
     * 未获取到 GUID 时跳转到启动页
     * @param savedInstanceState  重启时保存的上次状态
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a GUID the activity finishes at once and skips all setup, so mTabHost,
        // fragmentManager and the badge views stay unset.
        if(TextUtils.isEmpty(Global.getInstance().getGUID())){
            startActivity(new Intent(MainTabActivity.this,SplashActivity.class));
            finish();
        }else{
            setContentView(R.layout.activity_main_tab);

            ButterKnife.bind(this);

            // 关闭侧滑
            disableCloseGesture();

            // The tabs must exist before initData selects one of them.
            initTabs();

            // Opens the tab that the intent names.
            initData(savedInstanceState);

            // A schema extra is parsed as a URI and dispatched only after the tab has been chosen.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String schema = bundle.getString("schema");
                if (!TextUtils.isEmpty(schema)) {
                    SchemeDispatcher.dispatchUri(this, Uri.parse(schema));
                }
            }

            // In debug mode the window is registered with ViewServer here and removed again in
            // onDestroy.
            if(Global.getInstance().isDebugMode()) {
                View rootView = getWindow().getDecorView();
                ViewServer.get(this).addWindow(rootView, TAG);
            }

            // 初始化发布入口
            loadPublishEntrances();

            SystemBarTintManager.initWindow(this, getResources().getColor(R.color.titlebar_bg));
        }
    }

    protected void onDestroy() {
        super.onDestroy();

        ButterKnife.unbind(this);

        if(Global.getInstance().isDebugMode()) {
            View rootView = getWindow().getDecorView();
            ViewServer.get(this).removeWindow(rootView);
        }
    }

    /**
     * 通过两次点击才退出
     */
    public void onBackPressed() {
        final Fragment fragment = getCurrentFragment();
        // A tab that implements ITabs can take the back press by returning true; only otherwise
        // does the double-press check run.
        if (fragment instanceof ITabs && ((ITabs)fragment).onBackPressed()) {
            return;
        }

        // Created once and kept, so the pending state carries over from one press to the next.
        if (backConfirm == null) {
            backConfirm = new ConfirmOperation(this, getString(R.string.press_back_again_quit));
        }
        // On the confirmed second press the task goes to the back instead of finishing; the loop
        // climbs to the outermost parent activity first.
        if (backConfirm.confirm()) {
            Activity act = this;
            while (act.getParent() != null) {
                act = act.getParent();
            }
            act.moveTaskToBack(true);
        }

    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so initData reads the new extras, not those from onCreate.
        setIntent(intent);
        // If the new intent leaves the same tab selected, the shown fragment is still told through
        // onTabReActiveByExternal.
        int tabId = currentTab;
        initData(null);
        if (currentTab == tabId) {
            reactivateTab(getCurrentFragment());
        }
    }

    /**
     * 获取当前显示的 fragment
     * @return 当前 fragment
     */
    public Fragment getCurrentFragment() {
        // Before initTabs fragmentManager is null, so the result stays null.
        if (currentFragment == null && fragmentManager != null) {
            currentFragment = fragmentManager.findFragmentByTag(getString(tabTitles[currentTab]));
        }
        return currentFragment;
    }

    /**
     * 初始化传递的数据
     * @param savedInstanceState 保存的状态，可为 null
     */
    public  void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null && dataInitialized) {
            dataInitialized = false;
        }

        Bundle subData = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing tabId keeps the current tab; for example, tabId 2 selects the promotion
            // tab.
            currentTab = bundle.getInt(TAB_INDEX, currentTab);
            // Removed so a later initData on the same intent keeps whatever tab is current instead
            // of jumping back.
            getIntent().removeExtra(TAB_INDEX);
            subData = bundle.getBundle(SUB_DATA);
        }
        setCurrentTab(currentTab);
        // Posted rather than run here, so CallUpTask picks up the current fragment later; subData
        // may be null.
        postToUiThread(new CallUpTask(this, subData));
    }

    private static void reactivateTab(Fragment fragment) {
        if (fragment instanceof ITabs) {
            ITabs tab = (ITabs) fragment;
            tab.onTabReActiveByExternal();
        }
    }

    public void setCurrentTab(int tab) {
        try {
            mTabHost.setCurrentTab(tab);
            currentTab = tab;
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "RuntimeException:" + e.getMessage(), e);
        }
    }

    private void initTabs() {
        layoutInflater = getLayoutInflater();
        fragmentManager = getSupportFragmentManager();

        // 创建 tab 主页
        mTabHost.setup(this, fragmentManager, android.R.id.tabcontent);
        final int count = tabFragments.length;
        for (int i = 0; i < count; i++) {
            // The spec tag is the title string, the same tag getCurrentFragment and onTabChanged
            // search by.
            TabHost.TabSpec spec = mTabHost.newTabSpec(getString(tabTitles[i]));
            View view =layoutInflater.inflate(R.layout.activity_main_tab_item, null);

            TextView tabName = (TextView)view.findViewById(R.id.tab_name);
            ImageView tabIcon = (ImageView)view.findViewById(R.id.tab_icon);

            tabName.setText(getString(tabTitles[i]));
            tabIcon.setImageResource(tabIcons[i]);

            // Promotion shows its dot when counter 0 is non-zero. The user views must be assigned
            // before updateRedPoints, which uses them.
            if(i == TAB_INDEX_PROMOTION) {
                promotionRedPoint = view.findViewById(R.id.redPoint);
                if (RedPointManager.getInstance().getUpdateRed(0) != 0) {
                    promotionRedPoint.setVisibility(View.VISIBLE);
                }
            } else if(i == TAB_INDEX_USER) {
                userRedPoint = view.findViewById(R.id.redPoint);
                userRedText = (TextView)view.findViewById(R.id.redText);
                updateRedPoints();
            }

            spec.setIndicator(view);
            // The tab host creates each fragment from its class, with null arguments.
            mTabHost.addTab(spec, tabFragments[i], null);

        }

        mTabHost.setOnTabChangedListener(this);
    }

    private void updateRedPoints() {
        // Counter 10001 turns the user badge on, and counter 1 picks a number or a plain dot: 7
        // shows "7", 150 shows "99+", and 0 shows only the dot. A zero flag hides both.
        if (RedPointManager.getInstance().getUpdateRed(10001) != 0) {
            int count = RedPointManager.getInstance().getUpdateRed(1);
            if(count > 0) {
                if(count < 100) {
                    userRedText.setText(String.valueOf(count));
                } else {
                    userRedText.setText("99+");
                }
                userRedText.setVisibility(View.VISIBLE);
                userRedPoint.setVisibility(View.GONE);
            } else {
                userRedPoint.setVisibility(View.VISIBLE);
                userRedText.setVisibility(View.GONE);
            }
        } else {
            userRedPoint.setVisibility(View.GONE);
            userRedText.setVisibility(View.GONE);
        }
    }

    public void onAttachFragment(Fragment fragment) {
    }


    @Override
    public void onTabChanged(String tab) {
        Intent intent = getIntent();
        Fragment targetFragment = fragmentManager.findFragmentByTag(tab);
        currentFragment = targetFragment;
        // A push extra makes this change count as an external reactivation; removing it limits
        // that to the first change after a push.
        if(intent.getBooleanExtra("push", false)){
            intent.removeExtra("push");
            mTabHost.getCurrentTab();
            reactivateTab(targetFragment);
        } else{
            mTabHost.getCurrentTab();
            if (targetFragment instanceof ITabs) {
                ITabs tabFragment = (ITabs) targetFragment;
                tabFragment.onTabActive();
            }
        }

        //统计点击
        Properties properties = new Properties();
        properties.setProperty("index",tab);
        MTAHelper.getInstance().reportClick("btn_tab",properties);

    }

    protected void onPause(){
        super.onPause();
        MTAHelper.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MTAHelper.getInstance().onResume(this);
        // Both badges are recomputed on each resume; any exception is swallowed, leaving the
        // badges as they were.
        try {
            if (RedPointManager.getInstance().getUpdateRed(0) != 0) {
                promotionRedPoint.setVisibility(View.VISIBLE);
            } else {
                promotionRedPoint.setVisibility(View.GONE);
            }
            updateRedPoints();
        } catch (Exception e){

        }
    }

    @Subscribe
    public synchronized void onRedPointChanged(RedPointChangedEvent event) {
        // Type 0 refreshes only the promotion dot, and every other type recomputes the user badge.
        if(event.getType() == 0) {
            if (RedPointManager.getInstance().getUpdateRed(0) != 0) {
                promotionRedPoint.setVisibility(View.VISIBLE);
            } else {
                promotionRedPoint.setVisibility(View.GONE);
            }
        } else {
            updateRedPoints();
        }
    }

    @Subscribe
    public synchronized void onSearch(SearchEvent e) {
        Properties props = new Properties();
        props.setProperty("from", String.valueOf(e.getFrom()));
        MTAHelper.getInstance().reportClick("btn_search", props);
        SearchActivity.open(this,null);
    }

    @Subscribe
    public synchronized void onLoginStateChanged(ZNBConfig.LoginOrLogoutEvent event) {
        // Codes 1 and 3 reload the entrances; other codes, including the 2 that LogoutSubscriber
        // posts, are ignored.
        if(event.getEvent() == 1) {
            loadPublishEntrances();
        } else if(event.getEvent() == 3) {
            loadPublishEntrances();
        }
    }

    @Subscribe
    public synchronized void onPost(PostEvent e) {
        Properties properties = new Properties();
        properties.setProperty("from", String.valueOf(e.getFrom()));
        // An empty user name counts as signed out, so the login page opens from the LoginUrl
        // config, or the web base URL plus "login" by default.
        if (TextUtils.isEmpty(Global.getInstance().getUserName())) {
            ToastUtils.show(MainTabActivity.this, "登录后才能发表");
            String targetUrl = ZNBConfig.getInstance().getConfig("LoginUrl", ZNBService.getInstance().getWebBaseUrl() + "login");
            BrowserActivity.open(this, targetUrl);
            properties.setProperty("login", "false");
        } else {
            properties.setProperty("login", "true");
            final BaseDialogFragment fragment = new BaseDialogFragment();
            // With no fetched entrances the dialog shows three fixed items, whose indexes 0 to 2
            // PostItemClickListener maps to built-in URLs.
            if(publishEntrances == null || publishEntrances.size() == 0) {
                fragment.setItems(new String[]{"提问题", "发点评", "发文章"});
            } else {
                List<String> items = new ArrayList<>();
                for(PeopleProto.AppPeoplePublishEntrance entrance : publishEntrances) {
                    items.add(entrance.name);
                }
                fragment.setItems(items.toArray(new String[0]));
            }

            fragment.setOnItemClickListener(new PostItemClickListener(this, fragment));
            fragment.show(getSupportFragmentManager(), "PostDialog");
        }
        // Reported in both branches, with login set to true or false.
        MTAHelper.getInstance().reportClick("btn_publish", properties);
    }

    private void loadPublishEntrances() {
        // No scheduler is chosen here, so PublishEntranceLoader runs on whatever thread
        // getPublishEntrance emits on; errors go to PublishEntranceErrorHandler, which may start a
        // logout.
        ZNBService.getInstance().getPublishEntrance()
                .subscribe(new PublishEntranceLoader(this), new PublishEntranceErrorHandler(this));
    }
}
