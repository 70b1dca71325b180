/*
 * Renders a mixed list of community items in a ListView, using one of three row layouts per item:
 * article, question or review. Callers replace the list with setData or extend it with addData,
 * each of which notifies the view; getItemViewType maps an item's type field to a row kind, and
 * getView inflates or recycles the matching layout, keeping its views in a holder stored as the
 * row's tag. onClick reads tags as well: a holder tag opens the row's url, a String tag opens that
 * link, both through BrowserActivity. pageToken is only kept for callers, and lastTime is only
 * read back.
 */
package com.garvara.presentation.community;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.garvara.proto.appserver.content.ContentProto;

import com.garvara.R;
import com.garvara.component.utils.DateUtils;
import com.garvara.component.utils.LogUtil;
import com.garvara.component.widget.AsyncImageView;
import com.garvara.component.widget.ExpandableTextView;
import com.garvara.presentation.browser.BrowserActivity;

import java.util.ArrayList;
import java.util.List;

public class CommunityListAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = CommunityListAdapter.class.getSimpleName();

    /**
     * Only its length is used, by getViewTypeCount; it must equal the number of kinds
     * getItemViewType can return (0 to 2), or ListView may pass getView a recycled row of another
     * kind.
     */
    private static final int[] VIEW_TYPES = new int[]{0, 1, 2};

    private long lastTime = 0;

    /**
     * Backing list for every position-based method; it is package-visible, so changes made to it
     * directly need notifyDataSetChanged to reach the view.
     */
    List<ContentProto.AppContent> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * The adapter never reads this itself; callers keep their paging value here through
     * setPageToken and getPageToken.
     */
    private String pageToken = "";

    public long getLastTime() {
        return lastTime;
    }

    public CommunityListAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * The list is cleared before the check, so setData(null) or an empty list leaves the adapter
     * empty, still notifies so the ListView redraws with no rows, and returns false; a list of 5
     * items returns true and shows exactly those 5.
     */
    public boolean setData(List<ContentProto.AppContent> sets) {
        boolean hasData = true;
        items.clear();
        if (sets != null && sets.size() > 0) {
            items.addAll(sets);
        } else {
            hasData = false;
        }
        notifyDataSetChanged();
        return hasData;
    }

    /**
     * Null or empty input returns early without notifying, so the current rows stay as they are.
     */
    public void addData(List<ContentProto.AppContent> sets) {
        if (sets != null && sets.size() > 0) {
            items.addAll(sets);
        } else {
            return;
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Ids are positions, so they do not follow an item when the list is replaced or shifted.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The row kind picks both layout and holder class; a recycled view passed in for this
        // position is of the same kind, which is what makes the getTag casts below valid.
        final int type = getItemViewType(position);
        switch (type) {
            case 0: {
                ArticleViewHolder holder;
                if (null != view) {
                    holder = (ArticleViewHolder) view.getTag();
                } else {
                    // Inflated without attaching to parent; the holder goes into the tag so
                    // recycled rows skip the id lookups, and the adapter listens for clicks on the
                    // whole row and on the avatar.
                    view = inflater.inflate(R.layout.activity_community_item_article, parent, false);
                    holder = new ArticleViewHolder(view);

                    view.setTag(holder);
                    view.setOnClickListener(this);
                    holder.avatar.setOnClickListener(this);
                }
                ContentProto.Article article = items.get(position).article;
                holder.avatar.setAsyncImage(article.user.image_url);
                // The avatar's tag is the author's link, so a click on it opens that link rather
                // than the row's article url.
                holder.avatar.setTag(article.user.url);
                holder.authur.setText(article.user.full_name);
                holder.title.setText("文章 | " + article.title);
                holder.brief.setText(article.summary);
                holder.praiseNum.setText(String.valueOf(article.vote_total));
                holder.messageNum.setText(String.valueOf(article.comment_total));
                holder.time.setText(DateUtils.getDisplayString((int) article.time));
                List<ContentProto.ContentImage> image = article.image;
                int count = 0;
                if (null != image) {
                    // Fills slots in order up to holder.images.length, three: with 2 images, slots
                    // 0 and 1 are shown and count is 2; with 5, only the first three are used.
                    for (int i = 0; i < image.size() && i < holder.images.length; i++) {
                        holder.images[i].setAsyncImage(image.get(i).thumb_url);
                        holder.images[i].setVisibility(View.VISIBLE);
                        count++;
                    }
                }
                // A recycled row may still show images from an earlier item, so slots from count
                // upward are hidden; with count 2 only slot 2 is hidden, and with no images the
                // whole container is hidden instead.
                if (count == 0) {
                    holder.imageContainer.setVisibility(View.GONE);
                } else {
                    holder.imageContainer.setVisibility(View.VISIBLE);
                    for (int i = count; i < holder.images.length; i++) {
                        holder.images[i].setVisibility(View.GONE);
                    }
                }
                holder.url = article.url;
                break;
            }
            case 1: {
                QuestionViewHolder holder;
                if (null != view) {
                    holder = (QuestionViewHolder) view.getTag();
                } else {
                    view = inflater.inflate(R.layout.activity_community_item_question, parent, false);
                    holder = new QuestionViewHolder(view);
                    view.setTag(holder);
                    view.setOnClickListener(this);
                    holder.authur.setOnClickListener(this);
                    holder.avatar.setOnClickListener(this);
                    holder.newAuthur.setOnClickListener(this);

                }

                ContentProto.Question question = items.get(position).question;
                // Reset to MANY_ANSWER, then replaced below when the question has zero answers or
                // one.
                holder.setState(QuestionViewHolder.MANY_ANSWER);
                holder.title.setText("问答 | " + question.title);
                // Only the question's own time is filled in here; NO_ANSWER hides answerWrapper
                // and bottomContainer.
                if (question.answer_total == 0) {
                    //no answer
                    holder.setState(QuestionViewHolder.NO_ANSWER);
                    holder.qustionTime.setText(DateUtils.getDisplayString((int) question.time));
                } else {
                    //about main and newest answer
                    List<ContentProto.Answer> answers = question.answer;
                    ContentProto.Answer main = null;
                    ContentProto.Answer newest = null;
                    // Expects the answer list to hold at least one entry, or two when answer_total
                    // is above 1: a single answer serves as both main and newest, otherwise index
                    // 0 is main and index 1 the newest. The count line uses answer_total, so a
                    // total of 4 reads 4 even if only two answers came with the item.
                    if (question.answer_total == 1) {
                        holder.setState(QuestionViewHolder.ONE_ANSWER);
                        main = answers.get(0);
                        newest = main;
                    } else {
                        holder.setState(QuestionViewHolder.MANY_ANSWER);
                        main = answers.get(0);
                        newest = answers.get(1);
                    }
                    holder.authur.setText(main.user.full_name);
                    // Author name and avatar both carry the main answerer's link as their tag, so
                    // a click on either opens it.
                    holder.authur.setTag(main.user.url);
                    holder.avatar.setAsyncImage(main.user.image_url);
                    holder.avatar.setTag(main.user.url);
                    holder.brief.setText(String.valueOf(main.summary));
                    holder.praiseNum.setText(String.valueOf(main.vote_total));
                    holder.anwserNum.setText("共 " + question.answer_total + " 个回答");
                    holder.newAuthur.setText("最新回答 " + newest.user.full_name);
                    // This tag is the newest answer's own url, not its user's link.
                    holder.newAuthur.setTag(newest.url);
                    holder.newTime.setText(DateUtils.getDisplayString((int) newest.time));
                }
                holder.url = question.url;
                break;
            }
            case 2: {
                final ReviewViewHolder holder;
                if (null != view) {
                    holder = (ReviewViewHolder) view.getTag();
                } else {
                    view = inflater.inflate(R.layout.activity_community_item_review, parent, false);
                    holder = new ReviewViewHolder(view);
                    view.setTag(holder);
                    // Review rows take clicks only on the author name and the title, not on the
                    // whole row; a title click opens the review url from the title's tag.
                    holder.authur.setOnClickListener(this);
                    holder.title.setOnClickListener(this);
                }
                ContentProto.Review review = items.get(position).review;
                holder.title.setText("点评 | " + review.title);
                holder.title.setTag(review.url);
                holder.authur.setText(review.user.full_name);
                holder.authur.setTag(review.user.url);
                holder.avatar.setAsyncImage(review.user.image_url);
                // Negative scores hide the score view; 0 or more are shown with a suffix, so 8
                // becomes "8分".
                if (review.score >= 0) {
                    holder.score.setVisibility(View.VISIBLE);
                    holder.score.setText(String.valueOf(review.score) + "分");
                } else {
                    holder.score.setVisibility(View.GONE);
                }
                // Each of the three sections hides heading and text together when the text is null
                // or empty, and sets both VISIBLE otherwise, because the row may be recycled from
                // one where they were hidden.
                if (TextUtils.isEmpty(review.advantage)) {
                    holder.advantageTitle.setVisibility(View.GONE);
                    holder.advantage.setVisibility(View.GONE);
                } else {
                    holder.advantageTitle.setVisibility(View.VISIBLE);
                    holder.advantage.setVisibility(View.VISIBLE);
                    holder.advantage.setText(review.advantage);
                }
                if (TextUtils.isEmpty(review.disadvantage)) {
                    holder.disadvantageTitle.setVisibility(View.GONE);
                    holder.disadvantage.setVisibility(View.GONE);
                } else {
                    holder.disadvantageTitle.setVisibility(View.VISIBLE);
                    holder.disadvantage.setVisibility(View.VISIBLE);
                    holder.disadvantage.setText(review.disadvantage);
                }
                if (TextUtils.isEmpty(review.conclusion)) {
                    holder.summaryTitle.setVisibility(View.GONE);
                    holder.summary.setVisibility(View.GONE);
                } else {
                    holder.summaryTitle.setVisibility(View.VISIBLE);
                    holder.summary.setVisibility(View.VISIBLE);
                    holder.summary.setText(review.conclusion);
                }
                List<ContentProto.ContentImage> image = review.image;
                int count = 0;
                if (null != image) {
                    // The loop stops at the first empty thumb_url: urls [a, "", c] show only slot
                    // 0, and count 1 then hides slots 1 and 2.
                    for (int i = 0; i < image.size() && i < holder.images.length; i++) {
                        String iamgeUrl =  image.get(i).thumb_url;
                        if (TextUtils.isEmpty(iamgeUrl)) {
                            break;
                        }
                        holder.images[i].setAsyncImage(iamgeUrl);
                        holder.images[i].setVisibility(View.VISIBLE);
                        count++;
                    }
                }
                if (count == 0) {
                    holder.imageContainer.setVisibility(View.GONE);
                } else {
                    holder.imageContainer.setVisibility(View.VISIBLE);
                    for (int i = count; i < holder.images.length; i++) {
                        holder.images[i].setVisibility(View.GONE);
                    }
                }
                // Counts above 10000 are capped in the text: 12345 shows "10000+", while exactly
                // 10000 shows "10000".
                holder.praiseNum.setText(review.vote_total > 10000 ? "10000+" : String.valueOf(review.vote_total));
                holder.messageNum.setText(String.valueOf(review.comment_total));
                holder.time.setText(DateUtils.getDisplayString((int) review.time));
                holder.url = review.url;
                break;
            }
            default:
                LogUtil.e(TAG, "error community item type:" + type);
                view = null;
                break;
        }

        return view;
    }

    /**
     * Every listener registered in getView leads here, and the tag picks the link: a row's tag is
     * its holder, whose url is opened; avatar, author, newest-answer and review-title tags are
     * Strings opened directly. A view with no tag, or a tag of another type, does nothing.
     */
    @Override
    public void onClick(View view) {
        Object obj = view.getTag();
        if (null != obj) {
            if (obj instanceof BaseViewHolder) {
                BrowserActivity.open(view.getContext(), ((BaseViewHolder) obj).url);
            } else if (obj instanceof String) {
                BrowserActivity.open(view.getContext(), (String) obj);
            }
        }
    }

    static class ArticleViewHolder extends BaseViewHolder {
        @Bind(R.id.avatar)
        AsyncImageView avatar;
        @Bind(R.id.authur)
        TextView authur;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.brief)
        TextView brief;
        @Bind(R.id.imageContainer)
        ViewGroup imageContainer;
        @Bind(R.id.image1)
        AsyncImageView image1;
        @Bind(R.id.image2)
        AsyncImageView image2;
        @Bind(R.id.image3)
        AsyncImageView image3;
        @Bind(R.id.commPraise)
        ImageView praiseIcon;
        @Bind(R.id.commPraiseNum)
        TextView praiseNum;
        @Bind(R.id.commMessage)
        ImageView messageIcon;
        @Bind(R.id.commMessageNum)
        TextView messageNum;
        @Bind(R.id.commTime)
        TextView time;

        /**
         * Slots in display order for the image loops in getView; its length caps a row at three
         * images.
         */
        AsyncImageView[] images;

        /**
         * bind must run first so image1 to image3 are filled before the array takes their
         * references; in the other order the array would hold nulls.
         */
        ArticleViewHolder(View v) {
            ButterKnife.bind(this, v);
            images = new AsyncImageView[]{image1, image2, image3};
        }
    }

    static class QuestionViewHolder extends BaseViewHolder {
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.answerWrapper)
        View answerWrapper;
        @Bind(R.id.avatar)
        AsyncImageView avatar;
        @Bind(R.id.authur)
        TextView authur;
        @Bind(R.id.brief)
        TextView brief;
        @Bind(R.id.praiseBtn)
        View praiseBtn;
        @Bind(R.id.praiseNum)
        TextView praiseNum;
        @Bind(R.id.noanwser)
        View noanwser;
        @Bind(R.id.qustionTime)
        TextView qustionTime;

        @Bind(R.id.bottomContainer)
        View bottomContainer;
        @Bind(R.id.commAnswerNum)
        TextView anwserNum;
        @Bind(R.id.commNewAuthur)
        TextView newAuthur;
        @Bind(R.id.commAnswerTime)
        TextView newTime;

        /**
         * Starts at MANY_ANSWER, so the first setState(MANY_ANSWER) on a new holder changes no
         * visibility and the layout's own defaults stay in effect.
         */
        private int state = MANY_ANSWER;
        static final int NO_ANSWER = 1;
        static final int ONE_ANSWER = 2;
        static final int MANY_ANSWER = 0;

        QuestionViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

        /**
         * Visibility changes only when the state differs, so a recycled row that keeps its state
         * is not touched again; ONE_ANSWER and MANY_ANSWER give identical visibility, so switching
         * between them only records the new value. Any other value is stored but changes no view.
         */
        final void setState(int newState)    {
            if (state != newState) {
                state = newState;
                switch (state) {
                    case NO_ANSWER: {
                        answerWrapper.setVisibility(View.GONE);
                        bottomContainer.setVisibility(View.GONE);
                        noanwser.setVisibility(View.VISIBLE);
                        qustionTime.setVisibility(View.VISIBLE);
                        break;
                    }
                    case ONE_ANSWER: {
                        answerWrapper.setVisibility(View.VISIBLE);
                        bottomContainer.setVisibility(View.VISIBLE);
                        noanwser.setVisibility(View.GONE);
                        qustionTime.setVisibility(View.GONE);
                        break;
                    }
                    case MANY_ANSWER: {
                        answerWrapper.setVisibility(View.VISIBLE);
                        bottomContainer.setVisibility(View.VISIBLE);
                        noanwser.setVisibility(View.GONE);
                        qustionTime.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        }
    }

    static class ReviewViewHolder extends BaseViewHolder {
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.avatar)
        AsyncImageView avatar;
        @Bind(R.id.authur)
        TextView authur;

        @Bind(R.id.commPraise)
        ImageView praiseIcon;
        @Bind(R.id.commPraiseNum)
        TextView praiseNum;
        @Bind(R.id.commMessage)
        ImageView messageIcon;
        @Bind(R.id.commMessageNum)
        TextView messageNum;

        @Bind(R.id.advanTitle)
        View advantageTitle;
        @Bind(R.id.advantage)
        ExpandableTextView advantage;

        @Bind(R.id.disadvanTitle)
        View disadvantageTitle;
        @Bind(R.id.disadvantage)
        ExpandableTextView disadvantage;

        @Bind(R.id.summaryTitle)
        View summaryTitle;
        @Bind(R.id.summary)
        ExpandableTextView summary;

        @Bind(R.id.imageContainer)
        ViewGroup imageContainer;
        @Bind(R.id.image1)
        AsyncImageView image1;
        @Bind(R.id.image2)
        AsyncImageView image2;
        @Bind(R.id.image3)
        AsyncImageView image3;
        @Bind(R.id.score)
        TextView score;
        @Bind(R.id.commTime)
        TextView time;


        AsyncImageView[] images;

        /**
         * As in ArticleViewHolder, bind runs before the images array is built from the three
         * slots.
         */
        ReviewViewHolder(View v) {
            ButterKnife.bind(this, v);
            images = new AsyncImageView[]{image1, image2, image3};
        }
    }

    /**
     * Shared by all three holders so onClick can read any row's link without knowing its kind.
     */
    static class BaseViewHolder {
        String url;
    }

    public String getPageToken() {
        return pageToken;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPES.length;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        switch (items.get(position).type) {
            case 1: {
                viewType = 0;
                break;
            }
            case 2: {
                viewType = 1;
                break;
            }
            case 3: {
                viewType = 2;
                break;
            }
        }
        return viewType;
    }
}
