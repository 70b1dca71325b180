/*
 * Robolectric tests run the home tab of MainTabActivity against a locally started server and check
 * the whole path from server data to the screen. They cover the header cards and hot list, caching
 * the index response with its age rule, pull-to-refresh success and failure, paging, taps that
 * open URLs, rebuilding after recreation, the entry grid and discount list, and the title bar and
 * buttons. Most tests change the server's seed or content and restore it in a finally block. Work
 * on the io thread is awaited through TabTestSupport helpers, and the main looper is idled by hand
 * where layout or posted work must run first.
 */
package com.garvara.presentation.home;

import static com.garvara.presentation.TabTestSupport.dragUp;
import static com.garvara.presentation.TabTestSupport.openedUrl;
import static com.garvara.presentation.TabTestSupport.pullDown;
import static com.garvara.presentation.TabTestSupport.settle;
import static com.garvara.presentation.TabTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.garvara.proto.appserver.content.ContentProto;
import cn.garvara.proto.appserver.index.IndexProto;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvara.R;
import com.garvara.component.Global;
import com.garvara.component.event.PostEvent;
import com.garvara.component.event.SearchEvent;
import com.garvara.component.widget.HorizonListView;
import com.garvara.dao.IndexEntity;
import com.garvara.dao.IndexEntityDao;
import com.garvara.manager.DataManager;
import com.garvara.manager.service.ZNBService;
import com.garvara.presentation.TabTestSupport;
import com.garvara.presentation.tab.MainTabActivity;
import com.squareup.otto.Subscribe;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import appserver.AppServer;
import appserver.Store;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home tab of the main tab screen, against the app server replacement. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Server store whose seed and content the tests change to shape what the fragment receives.
     */
    private Store store;
    private FragmentActivity activity;
    private HomeFragment fragment;

    @Before
    public void setUp() {
        store = AppServer.start();
        // The io thread of an earlier test may still save its result through the shared DataManager.
        DataManager.getInstance().getDataDaoSession().getIndexEntityDao().deleteAll();
    }

    /**
     * Sets both activity and fragment; the fragment is the tab's current fragment cast to
     * HomeFragment.
     */
    private void open() {
        activity = TabTestSupport.open(MainTabActivity.TAB_INDEX_HOMEPAGE);
        fragment = (HomeFragment) ((MainTabActivity) activity).getCurrentFragment();
    }

    /**
     * Header views sit inside the list header held by fragment.header, so lookups go through it
     * and not through the activity.
     */
    private View header(int id) {
        return fragment.header.getHeaderView().findViewById(id);
    }

    private String hotTitle() {
        return ((TextView) header(R.id.hotTitle)).getText().toString();
    }

    private int hotCount() {
        return fragment.hotBBSAdapter.getCount();
    }

    /**
     * Reads every cached index row from the shared DAO that the fragment writes to after a load.
     */
    private List<IndexEntity> cached() {
        return DataManager.getInstance().getDataDaoSession().getIndexEntityDao().loadAll();
    }

    @Test
    public void firstStartShowsTheServersCardsAndCachesThem() throws Exception {
        open();
        // Five hot items mark the server response as fully rendered, and the header checks depend
        // on that.
        waitUntil(() -> hotCount() == 5);

        assertEquals(5, ((ViewPager) header(R.id.banner)).getAdapter().getCount());
        assertEquals(View.VISIBLE, header(R.id.bannerIndicator).getVisibility());
        assertEquals(4, ((GridView) header(R.id.gridBanner)).getAdapter().getCount());
        assertEquals("优惠", ((TextView) header(R.id.discountTitle)).getText().toString());
        assertEquals(3, ((HorizonListView) header(R.id.discountList)).getAdapter().getCount());
        assertEquals("热门", hotTitle());

        // Caching runs after display, so it is awaited separately; the stored time must be within
        // a minute of now.
        waitUntil(() -> cached().size() == 1);
        IndexProto.AppIndexInfoRsp rsp = JSON.parseObject(cached().get(0).getContent(), IndexProto.AppIndexInfoRsp.class);
        assertEquals(4, rsp.card.size());
        // The stored time is compared against the current clock rather than checked for equality,
        // since the row is written at an unknown moment.
        assertTrue(Math.abs(System.currentTimeMillis() - cached().get(0).getTime()) < 60_000);
    }

    /**
     * Builds a serialized index response with one card holding one question, so a start from this
     * cache shows one hot item under the given title.
     */
    private static String cachedIndex(String hotTitle) {
        IndexProto.AppIndexCard card = new IndexProto.AppIndexCard();
        card.type = 4;
        card.title = hotTitle;
        card.hot_item_list = new IndexProto.HotItemList();
        ContentProto.AppContent content = new ContentProto.AppContent();
        content.type = 2;
        content.question = new ContentProto.Question();
        content.question.title = "缓存里的问题";
        content.question.url = "http://app-web.prod.example/question/cached";
        content.question.waterfall_image = JSON.parseObject("{\"thumb_url\":\"http://pic.prod.example/pic1.png\"}", ContentProto.ContentImage.class);
        card.hot_item_list.hot_item = new ArrayList<>(Collections.singletonList(content));
        IndexProto.AppIndexInfoRsp rsp = new IndexProto.AppIndexInfoRsp();
        rsp.card = new ArrayList<>(Collections.singletonList(card));
        return JSON.toJSONString(rsp);
    }

    @Test
    public void laterStartShowsTheCacheAndRefreshesItOnlyAfterFiveMinutes() throws Exception {
        IndexEntityDao dao = DataManager.getInstance().getDataDaoSession().getIndexEntityDao();
        // The cache is four minutes old, under the five-minute limit, so after settling the title
        // still comes from the cache.
        dao.insert(new IndexEntity(null, cachedIndex("缓存"), System.currentTimeMillis() - Duration.ofMinutes(4).toMillis(), 0L));
        open();
        waitUntil(() -> hotCount() == 1);
        assertEquals("缓存", hotTitle());
        settle();
        assertEquals("缓存", hotTitle());
        activity.finish();

        dao.deleteAll();
        // The cache is now six minutes old, which forces a server load that replaces the single
        // cached item with the server's five.
        dao.insert(new IndexEntity(null, cachedIndex("缓存"), System.currentTimeMillis() - Duration.ofMinutes(6).toMillis(), 0L));
        open();
        // The main looper is idled so posted startup work runs before polling.
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> hotCount() > 0);
        waitUntil(() -> "热门".equals(hotTitle()));
        assertEquals(5, hotCount());
    }

    @Test
    public void pullToRefreshReplacesTheCards() throws Exception {
        open();
        waitUntil(() -> hotCount() == 5);
        // Only the seed's hot title changes, so a refreshed title proves new data was fetched and
        // shown; the finally block restores it.
        JSONObject hot = store.seed.getJSONObject("index").getJSONObject("hot_item");
        hot.put("title", "新热门");
        try {
            pullDown(fragment.mListView);
            waitUntil(() -> "新热门".equals(hotTitle()));
            waitUntil(() -> !fragment.mListView.isRefreshing());
            // The four children match the four server cards, so refreshing replaced the card views
            // instead of adding more.
            assertEquals(4, ((android.view.ViewGroup) fragment.header.getHeaderView()).getChildCount());
            waitUntil(() -> cached().get(0).getContent().contains("新热门"));
        } finally {
            hot.put("title", "热门");
        }
    }

    @Test
    public void serverErrorOnRefreshStopsTheSpinnerAndKeepsTheCards() throws Exception {
        open();
        waitUntil(() -> hotCount() == 5);
        // Without the index entry the refresh fails; the seed entry is put back in finally.
        JSONObject index = (JSONObject) store.seed.remove("index");
        try {
            pullDown(fragment.mListView);
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(activity.getString(R.string.network_error_hint), ShadowToast.getTextOfLatestToast());
            waitUntil(() -> !fragment.mListView.isRefreshing());
            assertEquals(5, hotCount());
            assertEquals("热门", hotTitle());
        } finally {
            store.seed.put("index", index);
        }
    }

    @Test
    public void scrollingToTheEndLoadsMoreHotItemsUntilThereAreNoMore() throws Exception {
        open();
        waitUntil(() -> hotCount() == 5);
        dragUp(fragment.mListView);
        // The first load at the end of the list adds four items, taking the count from 5 to 9.
        waitUntil(() -> hotCount() == 9);

        JSONObject extra = JSON.parseObject("{\"id\":\"a9\",\"type\":1,\"category\":\"phone\",\"user\":\"bob\",\"title\":\"后来的文章\","
                + "\"time\":1700500000,\"summary\":\"\",\"pv\":1,\"votes\":0,\"comments\":0,\"excellent\":false,\"images\":[\"pic1\"]}");
        // Even with one more item in the store, the count stays at nine after another drag, so no
        // further page is requested.
        store.content.add(extra);
        try {
            dragUp(fragment.mListView);
            settle();
            assertEquals(9, hotCount());
        } finally {
            store.content.remove(extra);
        }
    }

    @Test
    public void tapsOpenTheBrowserOnTheTappedItem() throws Exception {
        open();
        waitUntil(() -> hotCount() == 5);

        ViewPager banner = (ViewPager) header(R.id.banner);
        View shown = null;
        for (int i = 0; i < banner.getChildCount(); i++) {
            // The page shown is the child whose left edge equals the pager's scroll offset; the
            // other children are neighbouring pages.
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                shown = banner.getChildAt(i);
            }
        }
        assertEquals("http://app-web.prod.example/activity/2", openedUrl(activity, shown));
        assertEquals("http://app-web.prod.example/community/laptop", openedUrl(activity, ((GridView) header(R.id.gridBanner)).getChildAt(1)));
        assertEquals("http://app-web.prod.example/product/book14", openedUrl(activity, ((HorizonListView) header(R.id.discountList)).getChildAt(1)));

        ListView list = fragment.mListView.getListView();
        ContentProto.AppContent first = (ContentProto.AppContent) fragment.hotBBSAdapter.getItem(0);
        // Selecting the first position after the header rows makes child 0 the first hot row,
        // which is then compared with the adapter's first item.
        list.setSelection(list.getHeaderViewsCount());
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        assertEquals(first.article.url, openedUrl(activity, row));
    }

    @Test
    public void aRotationBuildsTheTabForTheNewActivity() throws Exception {
        // The guid is fetched and set before MainTabActivity is built directly.
        Global.getInstance().setGuid(ZNBService.getInstance().getGUID().toBlocking().single().guid);
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        fragment = (HomeFragment) controller.get().getCurrentFragment();
        waitUntil(() -> hotCount() == 5);
        controller.recreate();
        fragment = (HomeFragment) controller.get().getCurrentFragment();
        // After recreate, the new fragment's list must belong to the new activity, not to the
        // destroyed one.
        assertSame(controller.get(), fragment.mListView.getContext());
        waitUntil(() -> hotCount() == 5);
    }

    @Test
    public void entryGridShowsEveryEntryInFullRows() throws Exception {
        JSONArray entries = store.seed.getJSONObject("index").getJSONObject("entry").getJSONArray("items");
        List<Object> added = new ArrayList<>();
        // Three entries are added to the seed, giving the seven the grid must show.
        for (int i = 5; i <= 7; i++) {
            added.add(JSON.parseObject("{\"text\":\"入口" + i + "\",\"image\":\"entry1\",\"page\":\"entry/" + i + "\"}"));
        }
        entries.addAll(added);
        try {
            open();
            waitUntil(() -> hotCount() == 5);
            GridView grid = (GridView) header(R.id.gridBanner);
            assertEquals(7, grid.getChildCount());
            assertEquals("入口7", ((TextView) grid.getChildAt(6).findViewById(R.id.tab_name)).getText().toString());
            // The seventh entry opens a URL built from its page value.
            assertEquals("http://app-web.prod.example/entry/7", openedUrl(activity, grid.getChildAt(6)));
        } finally {
            entries.removeAll(added);
        }
    }

    @Test
    public void discountListScrollsWithEvenGapsAndTakesAnotherAdapterOrNone() throws Exception {
        JSONArray items = store.seed.getJSONObject("index").getJSONObject("promotion_product").getJSONArray("items");
        List<Object> added = new ArrayList<>();
        for (int i = 4; i <= 6; i++) {
            added.add(JSON.parseObject("{\"text\":\"商品" + i + "\",\"price_text\":\"¥99\",\"image\":\"product1\",\"page\":\"product/" + i + "\"}"));
        }
        items.addAll(added);
        try {
            open();
            waitUntil(() -> hotCount() == 5);
            HorizonListView list = (HorizonListView) header(R.id.discountList);
            int secondLeft = list.getChildAt(1).getLeft();
            // Scrolling by the first child's width plus 10 moves the first item fully out of view.
            int scroll = list.getChildAt(0).getWidth() + 10;
            list.scrollTo(scroll);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The first item has scrolled out of the list; the second moved by the scroll alone.
            assertEquals(secondLeft - scroll, list.getChildAt(0).getLeft());

            // Swapping the adapter rebuilds the children from it, and a null adapter leaves the
            // list empty.
            list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a"}));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(list.getChildAt(0) instanceof TextView);
            list.setAdapter(null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, list.getChildCount());
        } finally {
            items.removeAll(added);
        }
    }

    @Test
    public void doubleTapOnTheTitleScrollsToTheTopAndTheButtonsPostTheirEvents() throws Exception {
        open();
        waitUntil(() -> hotCount() == 5);
        ListView list = fragment.mListView.getListView();
        // Jumping to the last row moves the first visible position past 0, so the scroll back to
        // the top can be seen.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getFirstVisiblePosition() > 0);

        // Two quick clicks form the double tap; idling for two seconds lets the smooth scroll
        // reach the top.
        fragment.mTitleBarContainer.performClick();
        fragment.mTitleBarContainer.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, list.getFirstVisiblePosition());

        final List<Object> events = new ArrayList<>();
        // Records each event's source, and both buttons are expected to report 1.
        Object subscriber = new Object() {
            @Subscribe
            public void onSearch(SearchEvent e) {
                events.add("search" + e.getFrom());
            }

            @Subscribe
            public void onPost(PostEvent e) {
                events.add("post" + e.getFrom());
            }
        };
        // The bus is global, so the subscriber is unregistered in finally to keep it out of other
        // tests.
        Global.getInstance().getBus().register(subscriber);
        try {
            activity.findViewById(R.id.search_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.edit_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Global.getInstance().getBus().unregister(subscriber);
        }
        assertEquals(java.util.Arrays.asList("search1", "post1"), events);
    }
}
