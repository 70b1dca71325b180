/*
 * Exercises the promotion tab of MainTabActivity against the in-process app server. It covers a
 * cached first page read from the PromotionEntity table, paged loading through refresh and
 * load-more, per-row state labels, taps that open URLs, and clearing the tab's red point. Each
 * test opens the tab through TabTestSupport.open and reads the adapter's private items list by
 * reflection to see what was loaded. Loading runs off the main thread, so the tests poll with
 * waitUntil. Each list row shows two activities, so row r holds items 2r and 2r+1.
 */
package com.garvara.presentation.promotion;

import static com.garvara.presentation.TabTestSupport.dragUp;
import static com.garvara.presentation.TabTestSupport.openedUrl;
import static com.garvara.presentation.TabTestSupport.pullDown;
import static com.garvara.presentation.TabTestSupport.settle;
import static com.garvara.presentation.TabTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.garvara.proto.appserver.activity.ActivityProto;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvara.R;
import com.garvara.component.Global;
import com.garvara.component.utils.preference.PreferenceManager;
import com.garvara.dao.PromotionEntity;
import com.garvara.dao.PromotionEntityDao;
import com.garvara.manager.DataManager;
import com.garvara.manager.service.RedPointManager;
import com.garvara.presentation.TabTestSupport;
import com.garvara.presentation.tab.MainTabActivity;

import java.util.Collections;
import java.util.List;

import appserver.AppServer;
import appserver.Store;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The promotion tab of the main tab screen, against the app server replacement. */
@RunWith(RobolectricTestRunner.class)
public class PromotionFragmentTest {

    /**
     * Indexed by an item's status, 1 to 3; index 0 is never used.
     */
    private static final String[] LABELS = {null, "进行中", "未开始", "已结束"};

    private Store store;
    private FragmentActivity activity;
    private PromotionFragment fragment;

    @Before
    public void setUp() {
        store = AppServer.start();
        // The io thread of an earlier test may still save its result through the shared DataManager.
        DataManager.getInstance().getDataDaoSession().getPromotionEntityDao().deleteAll();
    }

    /**
     * Sets both activity and fragment, which every helper below reads, so each test calls this
     * before anything else.
     */
    private void open() {
        activity = TabTestSupport.open(MainTabActivity.TAB_INDEX_PROMOTION);
        fragment = (PromotionFragment) ((MainTabActivity) activity).getCurrentFragment();
    }

    private String lastTitle() {
        // Reads the adapter's private items field by reflection. It returns null while nothing is
        // loaded, so a poll that compares a literal with equals simply keeps waiting.
        List<ActivityProto.AppActivityItem> items = ReflectionHelpers.getField(fragment.adapter, "items");
        return items.isEmpty() ? null : items.get(items.size() - 1).title;
    }

    private List<PromotionEntity> cached() {
        return DataManager.getInstance().getDataDaoSession().getPromotionEntityDao().loadAll();
    }

    /** The row view that shows adapter row {@code row}, brought into view. */
    private View row(int row) {
        // The row is scrolled into view and the looper idled so the ListView lays it out.
        // getChildAt takes a position relative to the first visible child, e.g. row 5 with first
        // visible position 3 gives child 2.
        ListView list = fragment.mListView.getListView();
        list.setSelection(row);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(row - list.getFirstVisiblePosition());
    }

    /**
     * Builds the JSON of a one-item list response, the form the cache's content column holds.
     * Status 1 is the state whose label is drawn selected.
     */
    private static String cache(String title) {
        ActivityProto.AppActivityItem item = new ActivityProto.AppActivityItem();
        item.title = title;
        item.status = 1;
        item.url = "http://app-web.prod.example/activity/cached";
        ActivityProto.AppActivityItemListRsp rsp = new ActivityProto.AppActivityItemListRsp();
        rsp.item = Collections.singletonList(item);
        return JSON.toJSONString(rsp);
    }

    @Test
    public void cachedListShowsFirstAndAnOlderOneIsReplacedByTheServersPageAndToken() throws Exception {
        PromotionEntityDao dao = DataManager.getInstance().getDataDaoSession().getPromotionEntityDao();
        // A cache row stamped with the current time and page token "1_1" stays on screen after
        // settling; the server's page does not replace it.
        dao.insert(new PromotionEntity(null, cache("缓存活动"), System.currentTimeMillis(), "1_1"));
        open();
        waitUntil(() -> "缓存活动".equals(lastTitle()));
        settle();
        assertEquals("缓存活动", lastTitle());
        activity.finish();

        dao.deleteAll();
        // The same row stamped ten seconds earlier is replaced by the server's first page. Both
        // the cache row and the "k" global preference then take the server's next page token,
        // "5_6".
        dao.insert(new PromotionEntity(null, cache("缓存活动"), System.currentTimeMillis() - 10_000, "1_1"));
        open();
        waitUntil(() -> "X1 新品试用".equals(lastTitle()));
        // Three rows hold the first page's five activities, so the last row's right slot is empty.
        assertEquals(3, fragment.adapter.getCount());
        waitUntil(() -> "5_6".equals(cached().get(0).getPage_token()));
        assertTrue(cached().get(0).getContent().contains("X1 新品试用"));
        assertEquals("5_6", PreferenceManager.getGlobalPreference(Global.getApplication(), "n").getString("k", null));
    }

    @Test
    public void refreshAndLoadMoreFollowThePageTokenUntilTheLastPage() throws Exception {
        open();
        waitUntil(() -> "X1 新品试用".equals(lastTitle()));
        dragUp(fragment.mListView);
        waitUntil(() -> "春季摄影大赛".equals(lastTitle()));

        // Adds an activity to the server's shared seed data. The finally block removes it again so
        // later tests see the original list.
        JSONArray activities = store.seed.getJSONArray("activities");
        JSONObject added = JSON.parseObject("{\"id\":7,\"title\":\"新活动\",\"image\":\"act1\",\"start\":1420070400,\"end\":4102444800}");
        activities.add(added);
        try {
            // After the last page, a further load-more changes nothing, so the last title stays
            // the same once everything settles.
            dragUp(fragment.mListView);
            settle();
            assertEquals("春季摄影大赛", lastTitle());

            // A pull-down refresh restarts from the first page. That page now begins with the
            // added activity and ends with a different last title than before.
            pullDown(fragment.mListView);
            waitUntil(() -> "晒单有礼".equals(lastTitle()));
            assertEquals("新活动", ((ActivityProto.AppActivityItem) fragment.adapter.getItem(0)).title);
            // The next load-more drag waits until the refresh indicator is gone.
            waitUntil(() -> !fragment.mListView.isRefreshing());
            dragUp(fragment.mListView);
            waitUntil(() -> "春季摄影大赛".equals(lastTitle()));
        } finally {
            activities.remove(added);
        }
    }

    @Test
    public void eachRowShowsItsActivitysStateLabel() throws Exception {
        open();
        waitUntil(() -> "X1 新品试用".equals(lastTitle()));
        boolean[] seen = new boolean[4];
        for (int r = 0; r < fragment.adapter.getCount(); r++) {
            View row = row(r);
            int[] labels = {R.id.banner_state_left, R.id.banner_state_right};
            // side covers the left and right slots. The bound 2 * r + side < 5 stops at the fifth
            // activity, e.g. r = 2, side = 1 gives index 5, which is skipped.
            for (int side = 0; side < 2 && 2 * r + side < 5; side++) {
                ActivityProto.AppActivityItem item = (ActivityProto.AppActivityItem) fragment.adapter.getItem(2 * r + side);
                TextView label = (TextView) row.findViewById(labels[side]);
                assertEquals(LABELS[item.status], label.getText().toString());
                // Only the status-1 label is drawn selected.
                assertEquals(item.status == 1, label.isSelected());
                seen[item.status] = true;
            }
        }
        // The first page must contain all three statuses, so every label text is checked at least
        // once.
        assertTrue(seen[1] && seen[2] && seen[3]);
    }

    @Test
    public void tappingAnActivityOpensItsUrlAlsoOnARowFilledAgain() throws Exception {
        open();
        waitUntil(() -> "X1 新品试用".equals(lastTitle()));
        assertEquals("http://app-web.prod.example/activity/6", openedUrl(activity, row(0).findViewById(R.id.banner_item_left)));
        // The third row's right slot has no activity on the first page and is hidden, not removed.
        assertEquals(View.INVISIBLE, row(2).findViewById(R.id.right_wrapper).getVisibility());

        dragUp(fragment.mListView);
        waitUntil(() -> "春季摄影大赛".equals(lastTitle()));
        // After load-more, the same row position is filled again and now has a right activity.
        // Tapping it must open that activity's URL.
        View last = row(2);
        assertEquals(View.VISIBLE, last.findViewById(R.id.right_wrapper).getVisibility());
        assertEquals("http://app-web.prod.example/activity/1", openedUrl(activity, last.findViewById(R.id.banner_item_right)));
    }

    @Test
    public void openingTheTabClearsThePromotionRedPoint() throws Exception {
        // Red point 0 is set before opening the tab and again before onTabActive; each path must
        // reset it to 0.
        RedPointManager.getInstance().setUpdateRed(0, 1);
        open();
        assertEquals(0, RedPointManager.getInstance().getUpdateRed(0));

        RedPointManager.getInstance().setUpdateRed(0, 1);
        fragment.onTabActive();
        assertEquals(0, RedPointManager.getInstance().getUpdateRed(0));
    }
}
