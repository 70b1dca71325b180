/*
 * Runs the community tab of MainTabActivity against the app server, started before each test. It
 * checks categories, the four sub-pages of the first category, paging, cache rows in the data DAO
 * session and taps that open the browser. It also covers a long review, an error state and leaving
 * while loading. Its own waitUntil also draws the window of the activity held in the static field
 * shown, since pager scrolls and view animations only advance in draw. open sets that field, so
 * every test opens the screen through it. page and visiblePage find the page on screen by matching
 * a child's left edge to its pager's scroll offset. titles turns adapter items into the ids at the
 * end of their urls.
 */
package com.garvara.presentation.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.garvara.presentation.TabTestSupport.openedUrl;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garvara.R;
import com.garvara.component.Global;
import com.garvara.component.widget.ExpandableTextView;
import com.garvara.component.widget.tab.SmartTabLayout;
import com.garvara.dao.CommCategoryEntity;
import com.garvara.dao.CommItemEntity;
import com.garvara.dao.CommItemEntityDao;
import com.garvara.manager.DataManager;
import com.garvara.manager.service.ZNBService;
import com.garvara.presentation.TabTestSupport;
import com.garvara.presentation.community.widget.ObservableRefreshListView;
import com.garvara.presentation.community.widget.ObservableSwipeRefreshListView;
import com.garvara.presentation.tab.MainTabActivity;
import com.sun.net.httpserver.HttpHandler;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Store;
import rx.plugins.RxJavaHooks;

/**
 * The community tab of the main tab screen, against the app server replacement. Phone's feed holds seven
 * items, newest first: r2 a3 q2 r1 a2 | q1 a1 (five a page).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityTabTest {
    /**
     * Prefix of every url a tap opens; each expected url is this prefix plus the content's path.
     */
    private static final String WEB = "http://app-web.prod.example/";

    private Store store;
    /** The activity whose window each frame draws. */
    private static FragmentActivity shown;

    @Before
    public void startServer() {
        // Starts the server before every test; tests that change store.content put it back in a
        // finally block.
        store = AppServer.start();
    }

    @Test
    public void categoriesAreShownAndCached() throws Exception {
        FragmentActivity activity = open();
        ViewGroup tabs = primaryTabs(activity);
        // The server's list gives three primary tabs; the one at index 1 is checked by its text.
        assertEquals(3, tabs.getChildCount());
        assertEquals("笔记本", ((TextView) tabs.getChildAt(1).findViewById(R.id.primary_text)).getText().toString());
        // The server's answer is cached as one row whose content includes the laptop category.
        assertTrue(categoryCache().contains("laptop"));

        // The next start shows the cache at once and stores the server's list for the start after it.
        CommCategoryEntity cached = new CommCategoryEntity();
        cached.setTime(System.currentTimeMillis());
        cached.setContent("{\"category\":[{\"identify\":\"phone\",\"name\":\"缓存的手机\"}]}");
        // Clearing the table first leaves exactly one row, which categoryCache needs in order to
        // return anything.
        DataManager.getInstance().getDataDaoSession().getCommCategoryEntityDao().deleteAll();
        DataManager.getInstance().getDataDaoSession().getCommCategoryEntityDao().insert(cached);
        activity = open();
        tabs = primaryTabs(activity);
        // At first only the single cached category shows; waitUntil then sees the server's list
        // overwrite that row.
        assertEquals(1, tabs.getChildCount());
        assertEquals("缓存的手机", ((TextView) tabs.getChildAt(0).findViewById(R.id.primary_text)).getText().toString());
        waitUntil(() -> categoryCache().contains("laptop"));
    }

    @Test
    public void subPagesListTheirTypeAndCacheTheFirstPage() throws Exception {
        FragmentActivity activity = open();
        // Page 0 is the mixed feed, showing its first five items; pages 1, 2 and 3 hold only
        // articles, questions and reviews, each few enough for one page.
        assertEquals(list("r2", "a3", "q2", "r1", "a2"), titles(page(activity, 0)));
        assertEquals(list("a3", "a2", "a1"), titles(page(activity, 1)));
        assertEquals(list("q2", "q1"), titles(page(activity, 2)));
        assertEquals(list("r2", "r1"), titles(page(activity, 3)));
        waitUntil(() -> cachedPage("review") != null);
        assertTrue(cachedPage("article").getContent().contains("手机摄影入门"));
        assertTrue(cachedPage("review").getContent().contains("X1 的相机"));
        // The feed's page token after the first page is "5", matching the five items it held.
        assertEquals("5", cachedPage("feed").getPage_token());
    }

    @Test
    public void refreshReplacesAndLoadMoreAppendsUntilTheEnd() throws Exception {
        FragmentActivity activity = open();
        ObservableSwipeRefreshListView feed = page(activity, 0);
        ListView list = feed.getListView();

        // Scrolling to the last row loads the next page, which adds q1 and a1 for seven in all;
        // then the footer reports that everything is loaded.
        list.smoothScrollToPosition(list.getCount() - 1);
        waitUntil(() -> titles(feed).size() == 7);
        assertEquals(list("r2", "a3", "q2", "r1", "a2", "q1", "a1"), titles(feed));
        waitUntil(() -> "已加载全部内容".equals(footerText(feed)));
        assertFalse(feed.hasMore());

        // A clone of the first item with a new id, title and time, which the test expects to head
        // the list after a refresh.
        JSONObject added = (JSONObject) store.content.get(0).clone();
        added.put("id", "a9");
        added.put("title", "新文章");
        added.put("time", 1800000000L);
        store.content.add(added);
        try {
            list.setSelection(0);
            // Waits until the list cannot scroll up any further, since a pull only refreshes from
            // the top.
            waitUntil(() -> !list.canScrollVertically(-1));
            pullToRefresh(feed);
            // A refresh replaces the list with the first page, five items with a9 on top, and
            // hasMore is true again.
            waitUntil(() -> titles(feed).size() == 5 && titles(feed).get(0).equals("a9"));
            assertTrue(feed.hasMore());
            waitUntil(() -> cachedPage("feed").getContent().contains("新文章"));
        } finally {
            // Removes the added item even when an assertion failed, so the store keeps its seven
            // items.
            store.content.remove(added);
        }
    }

    @Test
    public void tapsOpenTheBrowser() throws Exception {
        FragmentActivity activity = open();
        ListView articles = page(activity, 1).getListView();
        // The first row of the article page is a3; tapping the row opens the article, and tapping
        // its avatar opens the author's page.
        assertEquals(WEB + "article/a3", openedUrl(activity, articles.getChildAt(0)));
        assertEquals(WEB + "people/carol", openedUrl(activity, articles.getChildAt(0).findViewById(R.id.avatar)));

        ListView questions = page(activity, 2).getListView();
        // Row 1 of the question page is q1, since the order is q2 then q1; its commNewAuthur view
        // opens that question's answer 2.
        assertEquals(WEB + "question/q1", openedUrl(activity, questions.getChildAt(1)));
        assertEquals(WEB + "question/q1/answer/2", openedUrl(activity, questions.getChildAt(1).findViewById(R.id.commNewAuthur)));

        ListView reviews = page(activity, 3).getListView();
        // On a review row the title view opens the review, and the author view opens the author's
        // page.
        assertEquals(WEB + "review/r2", openedUrl(activity, reviews.getChildAt(0).findViewById(R.id.title)));
        assertEquals(WEB + "people/alice", openedUrl(activity, reviews.getChildAt(0).findViewById(R.id.authur)));
    }

    @Test
    public void longReviewExpandsAndDoubleTapScrollsToTop() throws Exception {
        JSONObject r2 = null;
        for (JSONObject c : store.content) {
            // Keeps the last item whose id is r2; if there is none, r2 stays null and the next
            // line throws.
            r2 = "r2".equals(c.getString("id")) ? c : r2;
        }
        String conclusion = r2.getString("conclusion");
        StringBuilder longText = new StringBuilder();
        // Forty repeats make the conclusion long enough for the summary to collapse and show its
        // toggle.
        for (int i = 0; i < 40; i++) {
            longText.append("拍照出色，续航稳定，系统流畅。");
        }
        r2.put("conclusion", longText.toString());
        try {
            FragmentActivity activity = open();
            ListView reviews = page(activity, 3).getListView();
            ExpandableTextView summary = (ExpandableTextView) reviews.getChildAt(0).findViewById(R.id.summary);
            // The collapsed height is read before the tap; expanding must more than double it.
            int collapsed = summary.getHeight();
            TextView toggle = (TextView) summary.getChildAt(1);
            assertEquals(View.VISIBLE, toggle.getVisibility());
            // Tapping the text child, not the toggle, expands the summary, and the toggle's label
            // then changes to the collapse text.
            summary.getChildAt(0).performClick();
            waitUntil(() -> summary.getHeight() > collapsed * 2);
            assertEquals("收起", toggle.getText().toString());

            ListView feed = page(activity, 0).getListView();
            // Moving the feed to row 4 takes it off the top; two taps on the title bar in a row
            // scroll it back to row 0.
            feed.setSelection(4);
            waitUntil(() -> feed.getFirstVisiblePosition() > 0);
            View title = activity.findViewById(R.id.tab_titlbar);
            title.performClick();
            title.performClick();
            waitUntil(() -> feed.getFirstVisiblePosition() == 0);
        } finally {
            // Restores the original conclusion even if an assertion failed.
            r2.put("conclusion", conclusion);
        }
    }

    @Test
    public void serverErrorOnAPageShowsItsErrorState() throws Exception {
        // The only cached category is tablet; the test expects its page request to fail, show the
        // network error toast and leave the list empty.
        CommCategoryEntity cached = new CommCategoryEntity();
        cached.setTime(System.currentTimeMillis());
        cached.setContent("{\"category\":[{\"identify\":\"tablet\",\"name\":\"平板\"}]}");
        DataManager.getInstance().getDataDaoSession().getCommCategoryEntityDao().insert(cached);
        FragmentActivity activity = open();
        primaryTabs(activity);
        waitUntil(() -> visiblePage(activity) != null);
        ObservableSwipeRefreshListView feed = visiblePage(activity);
        waitUntil(() -> activity.getString(R.string.network_error_hint).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, feed.getAdapter().getCount());
        // Child 1 of the page is checked as the empty-text view and child 2 as the spinner.
        TextView empty = (TextView) feed.getChildAt(1);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.community_list_empty), empty.getText().toString());
        // the spinner shrinks away
        waitUntil(() -> feed.getChildAt(2).getVisibility() == View.GONE);
    }

    @Test
    public void toolbarHelperWithoutAListAndAListWithoutAnAdapterCarryOn() throws Exception {
        FragmentActivity activity = open();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.commPager);
        SmartTabLayout tabs = (SmartTabLayout) activity.findViewById(R.id.smarttab_primary);
        primaryTabs(activity);
        // Passes null as the last argument; the helper must not throw, and the pager must still
        // settle after a smooth scroll to page 1.
        new CommunityToolbarHelper().initToolBar(pager, activity.findViewById(R.id.tab_titlbar), tabs, tabs, null);
        boolean[] settled = {false};
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // The |= keeps settled true once an idle state has been seen.
                settled[0] |= state == ViewPager.SCROLL_STATE_IDLE;
            }
        });
        pager.setCurrentItem(1, true);
        waitUntil(() -> settled[0]);

        // A list built in code gets a footer but no adapter; after setLoading(true) the footer
        // stays GONE while its text shows the loading label.
        ObservableRefreshListView list = new ObservableRefreshListView(activity);
        View footer = activity.getLayoutInflater().inflate(R.layout.refresh_footer, null);
        list.setLoadMoreView(footer, R.id.text, R.id.progress);
        list.setLoading(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals("正在加载中", ((TextView) footer.findViewById(R.id.text)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void leavingWhileTheCategoriesLoadStopsTheLoadWithoutAnError() throws Exception {
        // An empty category cache forces a request to the server for the categories.
        DataManager.getInstance().getDataDaoSession().getCommCategoryEntityDao().deleteAll();
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Rx errors that reach the global hook are collected, so the test can check that none did.
        RxJavaHooks.setOnError(errors::add);
        Global.getInstance().setGuid(ZNBService.getInstance().getGUID().toBlocking().single().guid);
        // The server answers the categories only once the screen is gone.
        AtomicReference<HttpHandler> live = (AtomicReference<HttpHandler>) System.getProperties().get(AppServer.class.getName());
        HttpHandler server = live.get();
        CountDownLatch gone = new CountDownLatch(1);
        live.set(exchange -> {
            try {
                // Only the category request waits on the latch, for up to 15 seconds; other paths
                // wait 0 seconds and go straight to the real handler.
                gone.await(exchange.getRequestURI().getPath().equals("/community/category") ? 15 : 0, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            server.handle(exchange);
        });
        try {
            Intent intent = new Intent().putExtra(MainTabActivity.TAB_INDEX, MainTabActivity.TAB_INDEX_COMMUNITY);
            // The activity is built, paused, stopped and destroyed before the latch opens, so the
            // category answer arrives after the screen is gone.
            Robolectric.buildActivity(MainTabActivity.class, intent).setup().pause().stop().destroy();
            gone.countDown();
            // Five settles, about 1.5 seconds of real time, let the late answer come back and any
            // error come through.
            for (int i = 0; i < 5; i++) {
                TabTestSupport.settle();
            }
            assertEquals(Collections.emptyList(), errors);
        } finally {
            // Restores the real handler and the default Rx hooks whatever the outcome, since both
            // are shared by the whole process.
            live.set(server);
            RxJavaHooks.reset();
        }
    }

    // ---------------------------------------------------------------- helpers

    private FragmentActivity open() throws Exception {
        FragmentActivity activity = TabTestSupport.open(MainTabActivity.TAB_INDEX_COMMUNITY);
        shown = activity;
        return activity;
    }

    private ViewGroup primaryTabs(FragmentActivity activity) throws Exception {
        // Waits until the primary tab strip is visible and returns its first child, which holds
        // one view per category.
        View tabs = activity.findViewById(R.id.smarttab_primary);
        waitUntil(() -> tabs.getVisibility() == View.VISIBLE);
        return (ViewGroup) ((ViewGroup) tabs).getChildAt(0);
    }

    /** Switches the first category's sub tab to position and returns that page's list once loaded. */
    private ObservableSwipeRefreshListView page(FragmentActivity activity, int position) throws Exception {
        primaryTabs(activity);
        waitUntil(() -> visiblePage(activity) != null);
        // The category page on screen is the child of commPager whose left edge equals the pager's
        // scroll offset.
        ViewGroup categoryPage = visibleChild((ViewPager) activity.findViewById(R.id.commPager));
        ViewGroup subTabs = (ViewGroup) ((ViewGroup) categoryPage.findViewById(R.id.smarttab_sub)).getChildAt(0);
        subTabs.getChildAt(position).performClick();
        ViewPager inner = (ViewPager) categoryPage.getChildAt(0);
        // Waits until the inner pager has settled exactly on the page and that page's list has
        // both adapter items and laid-out rows, e.g. position 2 on a 320 px wide pager needs
        // scrollX 640.
        waitUntil(() -> inner.getCurrentItem() == position && inner.getScrollX() == position * inner.getWidth()
                && visibleChild(inner) != null
                && ((ObservableSwipeRefreshListView) visibleChild(inner)).getAdapter().getCount() > 0
                && ((ObservableSwipeRefreshListView) visibleChild(inner)).getListView().getChildCount() > 0);
        return (ObservableSwipeRefreshListView) visibleChild(inner);
    }

    private static ObservableSwipeRefreshListView visiblePage(FragmentActivity activity) {
        ViewGroup categoryPage = visibleChild((ViewPager) activity.findViewById(R.id.commPager));
        // Answers null while the outer pager has no page on screen yet, so callers can poll it.
        return categoryPage == null ? null : (ObservableSwipeRefreshListView) visibleChild((ViewPager) categoryPage.getChildAt(0));
    }

    private static ViewGroup visibleChild(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A child counts as on screen when its left edge equals the scroll offset; the width
            // check skips children not yet laid out.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX() && pager.getChildAt(i).getWidth() > 0) {
                return (ViewGroup) pager.getChildAt(i);
            }
        }
        return null;
    }

    /** Content ids of the page's items, as their urls end. */
    private static List<String> titles(ObservableSwipeRefreshListView page) {
        CommunityListAdapter adapter = (CommunityListAdapter) page.getAdapter();
        java.util.ArrayList<String> ids = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            cn.garvara.proto.appserver.content.ContentProto.AppContent c = adapter.items.get(i);
            // Each item carries one of article, question or review, and review is read when the
            // other two are null; a url ending in /article/a3 gives "a3".
            String url = c.article != null ? c.article.url : c.question != null ? c.question.url : c.review.url;
            ids.add(url.substring(url.lastIndexOf('/') + 1));
        }
        return ids;
    }

    private static List<String> list(String... ids) {
        return java.util.Arrays.asList(ids);
    }

    private static String footerText(ObservableSwipeRefreshListView page) {
        return ((TextView) page.getListView().findViewById(R.id.text)).getText().toString();
    }

    /** A finger drags the list down from its top row and lets go. */
    private static void pullToRefresh(ObservableSwipeRefreshListView page) {
        long t = android.os.SystemClock.uptimeMillis();
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Thirty moves go from y 120 to 700 in 20 px steps, each timed y ms after the down event.
        for (int y = 120; y <= 700; y += 20) {
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 800, android.view.MotionEvent.ACTION_UP, 100, 700, 0));
    }

    private static String categoryCache() {
        List<CommCategoryEntity> rows = DataManager.getInstance().getDataDaoSession().getCommCategoryEntityDao().loadAll();
        // Answers "" when the table holds no rows or several, so contains checks fail until
        // exactly one row exists.
        return rows.size() == 1 ? rows.get(0).getContent() : "";
    }

    private static CommItemEntity cachedPage(String type) {
        // Cache rows are keyed by category identify and content type; these tests only use the
        // phone category.
        List<CommItemEntity> rows = DataManager.getInstance().getDataDaoSession().getCommItemEntityDao().queryBuilder()
                .where(CommItemEntityDao.Properties.Identify.eq("phone"), CommItemEntityDao.Properties.Type.eq(type)).list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Runs the main looper a frame at a time, drawing the window as each frame does (pager scrolls and view
     * animations advance in draw), until the condition holds; network and io work go on meanwhile.
     */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // One canvas is reused for every frame, and what is drawn on it is never read.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 480, android.graphics.Bitmap.Config.ARGB_8888));
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (shown != null) {
                // Drawing the decor view moves pager scrolls and view animations on each frame;
                // without it, waits on scroll positions and heights would time out.
                shown.getWindow().getDecorView().draw(canvas);
            }
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }
}
