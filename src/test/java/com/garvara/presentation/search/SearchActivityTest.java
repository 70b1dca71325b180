/*
 * Tests the search screen against the in-process app server. It covers stored history listed
 * newest first, server hints shown while typing with highlighted matches, a hint opening the
 * browser, and the input length limit. History is written through SearchManager before the
 * activity opens. open() then waits until the presenter has loaded history entries or hidden the
 * history header, because history loads asynchronously. The row helpers turn an adapter position
 * into a ListView child by adding the header count and subtracting the first visible position.
 */
package com.garvara.presentation.search;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvara.R;
import com.garvara.component.gallery.PhotoLibrary;
import com.garvara.manager.service.SearchManager;
import com.garvara.presentation.browser.BrowserActivity;
import com.garvara.sc.SearchEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        AppServer.start();
    }

    private static void store(String text, long time) {
        SearchEntity entity = new SearchEntity();
        entity.setContent(text);
        entity.setTime(time);
        SearchManager.getInstance().addSearchEntity(entity);
    }

    private static SearchActivity open() throws Exception {
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Either condition ends the wait: entries arrive when history exists, and the header is
        // hidden when history is empty.
        PhotoLibrary.waitFor(() -> !activity.presenter.historyAdapter.entries.isEmpty()
                || activity.historyHeader.getVisibility() == View.GONE);
        return activity;
    }

    /** The text of the visible row at the adapter position, below the list's headers. */
    private static View row(ListView list, int position) {
        ShadowLooper.idleMainLooper();
        // E.g. one header, position 3 and first visible position 0 give child 4.
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    private static String historyRow(SearchActivity activity, int position) {
        return ((TextView) row(activity.mHistoryListView, position).findViewById(R.id.searchItemTitle)).getText().toString();
    }

    @Test
    public void historyIsListedNewestFirstTappedAgainAndCleared() throws Exception {
        // Times 1000 and 2000 make the second entry the newer one, so it is listed first.
        store("手机", 1000);
        store("耳机", 2000);
        SearchActivity activity = open();
        assertEquals("耳机", historyRow(activity, 0));
        assertEquals("手机", historyRow(activity, 1));

        // Tapping an entry puts its text in the box and moves that entry to the top of the
        // history.
        row(activity.mHistoryListView, 1).performClick();
        assertEquals("手机", activity.mEditText.getText().toString());
        assertEquals("手机", historyRow(activity, 0));

        activity.historyDeleteView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, activity.presenter.historyAdapter.getCount());
        // Clearing also empties SearchManager's cached history, not only the adapter.
        assertTrue(SearchManager.getInstance().getHistorySearchListFromCache().isEmpty());
    }

    @Test
    public void typingListsTheServersHintsAndAHintOpensItsPage() throws Exception {
        final SearchActivity activity = open();
        activity.mEditText.setText("a");
        PhotoLibrary.waitFor(() -> activity.presenter.hintAdapter.getCount() > 0);
        assertEquals(View.VISIBLE, activity.mHintListView.getVisibility());
        assertEquals(View.GONE, activity.mHistoryListView.getVisibility());

        SearchHintAdapter hints = activity.presenter.hintAdapter;
        // The server's hints come in groups: section titles at 0, 4 and 7 with entries between
        // them, a see-more row at 3, and ten items in all.
        assertEquals("机型", hints.getItem(0));
        assertEquals("查看更多机型", ((TextView) row(activity.mHintListView, 3).findViewById(R.id.title)).getText().toString());
        assertEquals("文章", hints.getItem(4));
        assertEquals("用户", hints.getItem(7));
        assertEquals(10, hints.getCount());

        TextView model = (TextView) row(activity.mHintListView, 1).findViewById(R.id.title);
        assertEquals("Garvara X1", model.getText().toString());
        // There are three spans, one for each "a" in the title, and the first uses the highlight
        // colour.
        ForegroundColorSpan[] spans = ((Spanned) model.getText()).getSpans(0, model.length(), ForegroundColorSpan.class);
        assertEquals(3, spans.length);
        assertEquals(activity.getResources().getColor(R.color.search_hint_hightlight), spans[0].getForegroundColor());

        row(activity.mHintListView, 1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://app-web.prod.example/model/x1", started.getStringExtra("url"));
        List<SearchEntity> history = SearchManager.getInstance().getHistorySearchListFromCache();
        // The typed query, not the hint's title, is appended to the end of the history.
        assertEquals("a", history.get(history.size() - 1).getContent());
    }

    @Test
    public void overLongInputToastsAndDeleteShowsTheHistoryAgain() throws Exception {
        SearchActivity activity = open();
        // The input has 21 characters, so a toast appears and the text is cut to its first 20.
        activity.mEditText.setText("123456789012345678901");
        assertEquals("输入内容超出长度限制了！", ShadowToast.getTextOfLatestToast());
        assertEquals("12345678901234567890", activity.mEditText.getText().toString());

        // The delete control empties the box, which switches the view from hints back to history.
        activity.mDeleteView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", activity.mEditText.getText().toString());
        assertEquals(View.VISIBLE, activity.mHistoryListView.getVisibility());
        assertEquals(View.GONE, activity.mHintListView.getVisibility());
    }
}
