/*
 * Drives the search screen. onCreate builds the history and hint adapters, wires click,
 * text-change and keyboard-search streams to the helper classes, and loads stored history. Typed
 * text passes through TextChangeFilter and a debounce to getSearchHint, whose response fills the
 * hint adapter and sets lastQuery and hintState. The presenter is the click listener for both
 * lists and stores chosen queries through saveSearch. The debounce interval is picked once, when
 * onCreate runs, from hintState (1 gives 0 ms, anything else 500 ms), so later changes to
 * hintState do not alter it.
 */
package com.garvara.presentation.search;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.garvara.component.app.BasePresenter;
import com.garvara.component.utils.LogUtil;
import com.garvara.component.utils.MTAHelper;
import com.garvara.manager.service.SearchManager;
import com.garvara.manager.service.ZNBService;
import com.garvara.presentation.browser.BrowserActivity;
import com.garvara.sc.SearchEntity;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchPresenter extends BasePresenter<SearchActivity> implements View.OnClickListener {

    final static String TAG = SearchPresenter.class.getSimpleName();

    SearchHistoryAdapter historyAdapter;

    SearchHintAdapter hintAdapter;

    int hintState = 1; // 1,初始或清空输入框 2,有搜索结果

    /**
     * Holds the query the current hints were fetched for. Starting as "" means the first keyboard
     * search always fetches hints, because "" ends with no non-empty query.
     */
    String lastQuery = "";

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // For a hint row, opens the hint's URL in the browser and records lastQuery, not the box
        // text, in history before reporting the click.
        if (tag instanceof SearchHintAdapter.BaseViewHolder) {
            String url = ((SearchHintAdapter.BaseViewHolder) tag).url;
            String question = lastQuery;
            BrowserActivity.open(view, url);
            SearchEntity entity = new SearchEntity();
            entity.setContent(question);
            entity.setTime(System.currentTimeMillis());
            try {
                SearchManager.getInstance().addSearchEntity(entity);
                // An exception while storing or reloading is only logged, and the browser has
                // already been opened.
                historyAdapter.setData(SearchManager.getInstance().getHistorySearchListFromCache());
            } catch (Throwable e) {
                LogUtil.e(TAG, "save search data error", e);
            }
            saveSearch(question);
            Properties ext = new Properties();
            ext.setProperty("text", question);
            MTAHelper.getInstance().reportClick("btn_search_hint", ext);
        } else if (tag instanceof SearchHistoryAdapter.HistoryViewHolder) {
            // For a history row, puts the row's text back in the box with the cursor at its end,
            // stores it again as a new search, and reports the click.
            String text = ((SearchHistoryAdapter.HistoryViewHolder)tag).title.getText().toString();
            // Setting the text fires a text-change event, so the delete icon appears and a hint
            // request follows.
            view.mEditText.setText(text);
            view.mEditText.setSelection(text.length());
            saveSearch(text);
            Properties ext = new Properties();
            ext.setProperty("text", text);
            MTAHelper.getInstance().reportClick("btn_search_history", ext);
        }
    }

    protected SearchPresenter(@NonNull SearchActivity view) {
        super(view);
    }

    public void onCreate() {
        final LayoutInflater inflater = view.getLayoutInflater();

        historyAdapter = new SearchHistoryAdapter(inflater);
        historyAdapter.setOnClickListener(this);
        view.mHistoryListView.setAdapter(historyAdapter);

        hintAdapter = new SearchHintAdapter(inflater);
        hintAdapter.setOnClickListener(this);
        view.mHintListView.setAdapter(hintAdapter);

        // 清空历史
        RxView.clicks(view.historyDeleteView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new ClearHistoryAction(this));

        // 清空历史按钮
        RxView.clicks(view.historyDeleteIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new ClearHistoryButtonAction(this));


        // delete search text
        view.mDeleteView.setVisibility(View.GONE);
        // Unlike the history delete clicks, this stream is not throttled, so each tap clears the
        // box and reloads history.
        RxView.clicks(view.mDeleteView)
                .subscribe(new DeleteClickAction(this));
        // Places the cursor after any text already in the box.
        view.mEditText.setSelection(view.mEditText.getText().length(), view.mEditText.getText().length());

        // text changed
        addSubscription(RxTextView.textChangeEvents(view.mEditText)
                .filter(new TextChangeFilter(this))
                .debounce(hintState == 1 ? 0 : 500, TimeUnit.MILLISECONDS)
                .subscribe(new TextChangeObserver(this)));

        // search
        view.mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The filter runs when the action arrives; on an empty box it returns false, so the action
        // is not emitted and is left for the keyboard to handle.
        addSubscription(RxTextView.editorActions(view.mEditText, new EditorActionFilter(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EditorActionObserver(this)));

        // max length
        view.mEditText.setMaxLength(20);
        // The edit text reports reaching its 20-character limit to this listener.
        view.mEditText.setLimitListener(new MaxLengthListener(this));

        // Fills the history list when the screen first shows.
        loadHistory();
    }

    /**
     * Reads cached history on an io thread and applies it on the main thread; any load failure is
     * ignored.
     */
    final void loadHistory() {
        Observable.create(new HistoryOnSubscribe(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HistoryLoadAction(this), new HistoryLoadErrorAction(this));

    }

    /**
     * Stores content as a new entry stamped with the current time, then swaps in the refreshed
     * cache list. The header is only ever shown here, not hidden. An exception thrown before
     * setData leaves the adapter's data unchanged.
     */
    final void saveSearch(String content) {
        SearchEntity entity = new SearchEntity();
        entity.setContent(content);
        entity.setTime(System.currentTimeMillis());
        try {
            SearchManager.getInstance().addSearchEntity(entity);
            List<SearchEntity> data = SearchManager.getInstance().getHistorySearchListFromCache();
            if (data != null && data.size() > 0) {
                view.historyHeader.setVisibility(View.VISIBLE);
            }
            historyAdapter.setData(data);
        } catch (Throwable e) {
            LogUtil.e(TAG, "save search data error", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume marks the screen as having no hint results again.
        hintState = 1;
    }

    /**
     * Requests hints for the current box text and skips an empty box. The query is captured now,
     * so a late response still records the text it was asked for. Both the text-change stream and
     * the keyboard search call this method.
     */
    public void getSearchHint() {
        String query = view.mEditText.getText().toString();
        if (!TextUtils.isEmpty(query)) {
            addSubscription(ZNBService.getInstance().getSearchHint(0, query)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SearchHintResultAction(this, query), new SearchHintErrorAction(this)));
        }
    }
}
