/*
 * Backs the search hint list with one flat item list: setData rebuilds it as up to four sections
 * (models, questions, articles, users), each a title string, its records and, when a section URL
 * exists, a see-more entry. getItemViewType maps each item's class to one of six view types, and
 * getView inflates or reuses a row, keeps its holder in the view tag, fills it and copies the
 * record's url into the holder. Clickable rows share the listener passed to setOnClickListener,
 * attached only when a row is first inflated. Names and titles get case-insensitive keyword
 * highlighting.
 */
package com.garvara.presentation.search;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.garvara.proto.appserver.search.SearchProto;

import com.garvara.R;
import com.garvara.component.utils.LogUtil;
import com.garvara.component.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchHintAdapter extends BaseAdapter {

    /**
     * Section labels indexed 0 to 3 for models, questions, articles and users; setData adds them
     * as header items and also stores them in see-more entries.
     */
    private static final String[] TITLES = {"机型", "问答", "文章", "用户"};

    /**
     * Base for holders of clickable rows; url receives the record's link on every bind, so the
     * holder in the view tag always carries the current row's link.
     */
    static class BaseViewHolder {
        String url;
    }

    /**
     * List item for a section's see-more row, carrying the section label and its URL.
     */
    static final class SearchMoreItem {
        String title;
        String url;

        SearchMoreItem(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }

    /**
     * Holder for section headers; unlike the other holders it has no url and its row gets no click
     * listener.
     */
    static class TitleViewHolder {
        @Bind(R.id.title)
        TextView title;

        TitleViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ModelViewHolder extends BaseViewHolder {

        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.commit)
        TextView commit;
        @Bind(R.id.article)
        TextView article;

        ModelViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class QuestionViewHolder extends BaseViewHolder {
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.answer)
        TextView answer;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.contentWrapper)
        View contentWrapper;

        QuestionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ArticleViewHolder extends BaseViewHolder {
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.praise)
        TextView praise;
        @Bind(R.id.commit)
        TextView commit;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.contentWrapper)
        View contentWrapper;

        ArticleViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class UserViewHolder extends BaseViewHolder {
        @Bind(R.id.avatar)
        AsyncImageView avatar;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.commit)
        TextView commit;
        @Bind(R.id.article)
        TextView article;

        UserViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class SearchMoreViewHolder extends BaseViewHolder {
        @Bind(R.id.title)
        TextView title;

        SearchMoreViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private LayoutInflater inflater;
    /**
     * Flat, mixed-type row list of Strings, proto records and SearchMoreItem; its order is the
     * on-screen order.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Attached to a row only when it is first inflated, never on reuse.
     */
    private View.OnClickListener onItemClickListener;
    /**
     * White until the constructor replaces it with the highlight color resource.
     */
    private int highlightColor = 0xFFFFFFFF;
    /**
     * Keyword from the latest setData call, read whenever rows are bound.
     */
    private String keyword;

    public SearchHintAdapter(LayoutInflater _inflater) {
        inflater = _inflater;
        highlightColor = _inflater.getContext().getResources().getColor(R.color.search_hint_hightlight);
    }

    /**
     * Appends sections in the fixed order models, questions, articles, users; a section is added
     * only when its wrapper and list are non-null and non-empty. Example: two models with a URL
     * and one user without one give [TITLES[0], m1, m2, more, TITLES[3], u1], a count of 6.
     */
    public void setData(SearchProto.AppSearchModelList models, SearchProto.AppSearchQuestionList questions, SearchProto.AppSearchArticleList articles, SearchProto.AppSearchUserList users, String keyword) {

        // Clearing first means each call replaces, never extends, the earlier result.
        items.clear();
        this.keyword = keyword;

        if (models != null && models.model != null && models.model.size() > 0) {
            items.add(TITLES[0]);
            items.addAll(models.model);
            // A null or empty section URL produces no see-more row.
            if (!TextUtils.isEmpty(models.url)) {
                items.add(new SearchMoreItem(TITLES[0], models.url));
            }
        }

        if (questions != null && questions.question != null && questions.question.size() > 0) {
            items.add(TITLES[1]);
            items.addAll(questions.question);
            if (!TextUtils.isEmpty(questions.url)) {
                items.add(new SearchMoreItem(TITLES[1], questions.url));
            }
        }

        if (articles != null && articles.article != null && articles.article.size() > 0) {
            items.add(TITLES[2]);
            items.addAll(articles.article);
            if (!TextUtils.isEmpty(articles.url)) {
                items.add(new SearchMoreItem(TITLES[2], articles.url));
            }
        }

        if (users != null && users.user != null && users.user.size() > 0) {
            items.add(TITLES[3]);
            items.addAll(users.user);
            if (!TextUtils.isEmpty(users.url)) {
                items.add(new SearchMoreItem(TITLES[3], users.url));
            }
        }

        // Tells the list view to rebind its rows against the new list.
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Six matches the values getItemViewType returns, 0 through 5; each returned type must stay
     * below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * Numbering follows the instanceof order: 0 title, 1 model, 2 question, 3 article, 4 user, 5
     * see-more; any other class falls back to 0.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        Object o = items.get(position);
        if (o instanceof String) {
            type = 0;
        } else if (o instanceof SearchProto.AppSearchModel) {
            type = 1;
        } else if (o instanceof SearchProto.AppSearchQuestion) {
            type = 2;
        } else if (o instanceof SearchProto.AppSearchArticle) {
            type = 3;
        } else if (o instanceof SearchProto.AppSearchUser) {
            type = 4;
        } else if (o instanceof SearchMoreItem) {
            type = 5;
        }
        return type;
    }

    /**
     * The position doubles as the id, so ids shift whenever setData changes the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each branch reuses convertView only through its tag, relying on the list passing back a view
     * of the same view type so the holder cast matches; otherwise it inflates the row layout,
     * builds the holder and stores it as the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Object o = getItem(position);
        View v = convertView;
        if (o instanceof String) {
            String title = (String) o;
            TitleViewHolder holder;
            if (convertView != null) {
                holder = (TitleViewHolder) convertView.getTag();
            } else {
                v = inflater.inflate(R.layout.activity_search_item_title, parent, false);
                holder = new TitleViewHolder(v);
                v.setTag(holder);
            }
            holder.title.setText(title);
        } else if (o instanceof SearchProto.AppSearchModel) {
            SearchProto.AppSearchModel model = (SearchProto.AppSearchModel) o;
            ModelViewHolder holder;
            if (convertView != null) {
                holder = (ModelViewHolder) convertView.getTag();
            } else {
                v = inflater.inflate(R.layout.activity_search_item_model, parent, false);
                holder = new ModelViewHolder(v);
                v.setTag(holder);
                // The listener is attached only here, on first inflation, and the same instance
                // serves every clickable row.
                v.setOnClickListener(onItemClickListener);
            }

            holder.title.setText(model.name);
            // Highlighting runs after setText because highlightKeyword reads the text view's
            // current content.
            highlightKeyword(keyword, holder.title);
            // Counts render as the number followed by a fixed suffix, for example a review total
            // of 12 becomes "12个点评".
            holder.commit.setText(String.valueOf(model.review_total) + "个点评");
            holder.article.setText(String.valueOf(model.article_total) + "篇文章");

            // Set on every bind, including reuse, so a recycled row never keeps the previous
            // record's url.
            holder.url = model.url;
        } else if (o instanceof SearchProto.AppSearchQuestion) {
            SearchProto.AppSearchQuestion question = (SearchProto.AppSearchQuestion) o;
            QuestionViewHolder holder;
            if (convertView != null) {
                holder = (QuestionViewHolder) convertView.getTag();
            } else {
                v = inflater.inflate(R.layout.activity_search_item_question, parent, false);
                holder = new QuestionViewHolder(v);
                v.setTag(holder);
                v.setOnClickListener(onItemClickListener);
            }

            holder.title.setText(question.title);
            // When the keyword occurs in the title the content area is hidden; otherwise it is
            // shown holding the keyword text.
            if (highlightKeyword(keyword, holder.title)) {
                holder.contentWrapper.setVisibility(View.GONE);
            } else {
                holder.contentWrapper.setVisibility(View.VISIBLE);
                holder.content.setText(keyword);
            }
            holder.answer.setText(question.answer_total + "个回答");

            holder.url = question.url;
        } else if (o instanceof SearchProto.AppSearchArticle) {
            SearchProto.AppSearchArticle article = (SearchProto.AppSearchArticle) o;
            ArticleViewHolder holder;
            if (convertView != null) {
                holder = (ArticleViewHolder) convertView.getTag();
            } else {
                v = inflater.inflate(R.layout.activity_search_item_article, parent, false);
                holder = new ArticleViewHolder(v);
                v.setTag(holder);
                v.setOnClickListener(onItemClickListener);
            }

            holder.title.setText(article.title);
            if (highlightKeyword(keyword, holder.title)) {
                holder.contentWrapper.setVisibility(View.GONE);
            } else {
                holder.contentWrapper.setVisibility(View.VISIBLE);
                holder.content.setText(keyword);
            }
            holder.commit.setText(article.comment_total + "个评论");
            holder.praise.setText(article.voteup_total + "个赞");

            holder.url = article.url;
        } else if (o instanceof SearchProto.AppSearchUser) {
            SearchProto.AppSearchUser user = (SearchProto.AppSearchUser) o;
            UserViewHolder holder;
            if (convertView != null) {
                holder = (UserViewHolder) convertView.getTag();
            } else {
                v = inflater.inflate(R.layout.activity_search_item_user, parent, false);
                holder = new UserViewHolder(v);
                v.setTag(holder);
                v.setOnClickListener(onItemClickListener);
            }

            // The avatar image is loaded from the user's avatar URL.
            holder.avatar.setAsyncImage(user.avatar_url);
            holder.name.setText(user.name);
            highlightKeyword(keyword, holder.name);
            holder.commit.setText(user.review_total + "个评论");
            holder.article.setText(user.article_total + "篇文章");

            holder.url = user.url;
        } else if (o instanceof SearchMoreItem) {
            SearchMoreItem searchMore = (SearchMoreItem) o;
            SearchMoreViewHolder holder;
            if (convertView != null) {
                holder = (SearchMoreViewHolder) convertView.getTag();
            } else {
                v = inflater.inflate(R.layout.activity_search_item_more, parent, false);
                holder = new SearchMoreViewHolder(v);
                v.setTag(holder);
                v.setOnClickListener(onItemClickListener);
            }

            // The label joins a fixed prefix to the section name, so TITLES[2] gives "查看更多文章".
            holder.title.setText("查看更多" + searchMore.title);

            holder.url = searchMore.url;
        } else {
            // An item of none of the handled classes is logged and no row view is returned.
            LogUtil.e("SearchHintAdapter", "error search item type:" + o);
            v = null;
        }
        return v;
    }

    /**
     * Takes effect only for rows inflated after this call, since existing rows keep the listener
     * they were created with.
     */
    public void setOnClickListener(View.OnClickListener l) {
        onItemClickListener = l;
    }

    /**
     * Marks every non-overlapping occurrence of keyword in the view's text with a foreground color
     * span, matching case-insensitively by lowercasing both sides, and returns whether any match
     * was found.
     */
    private boolean highlightKeyword(String keyword, TextView textView) {
        boolean highlightedKeyword = false;
        String sourceString = textView.getText().toString();
        SpannableString spannableString = new SpannableString(sourceString);
        // Pattern.quote makes regex metacharacters in the keyword match literally, so a query like
        // "a+b" finds that exact text.
        Pattern mPattern = Pattern.compile(Pattern.quote(keyword.toLowerCase()));
        Matcher mMatcher = mPattern.matcher(sourceString.toLowerCase());
        // Example: keyword "ab" on "Abcab" matches ranges 0-2 and 3-5, so both get colored and the
        // method returns true.
        while (mMatcher.find()) {
            int start = mMatcher.start();
            int end = mMatcher.end();
            //高亮该关键字
            spannableString.setSpan(new ForegroundColorSpan(highlightColor), start, end, 0);
            highlightedKeyword = true;
        }
        // The text is replaced with the spanned copy even when nothing matched, which leaves its
        // characters unchanged.
        textView.setText(spannableString);
        return highlightedKeyword;
    }
}
