/*
 * List adapter for hot-content rows. It keeps only content of type 1 (article) or type 2
 * (question) from the index card or from later pages. Rows use two view types, so a recycled row
 * always belongs to the same content type. Each row's holder stores the item url, and the adapter
 * itself, as click listener, opens that url through BrowserActivity. pageToken holds the token
 * from the last page received, for the caller to request the next page.
 */
package com.garvara.presentation.home;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.garvara.proto.appserver.content.ContentProto;
import cn.garvara.proto.appserver.index.IndexProto;

import com.garvara.R;
import com.garvara.component.widget.AsyncImageView;
import com.garvara.presentation.browser.BrowserActivity;

import java.util.ArrayList;
import java.util.List;

public class HotBBSDataAdapter extends BaseAdapter implements View.OnClickListener {

  /**
   * Two entries, one per content type; only the length is used, as the view-type count.
   */
  private static final int[] VIEW_TYPES = new int[]{1, 2};

  private LayoutInflater inflater;
  /**
   * Holds only filtered type 1 and type 2 content, in server order.
   */
  private List<ContentProto.AppContent> items = new ArrayList<>();
  private String pageToken = "";

  public HotBBSDataAdapter(LayoutInflater inflater){
    this.inflater = inflater;

  }

  /**
   * Replaces the list only when the card has at least one hot item; an empty or missing list keeps
   * the current rows. The page token is still taken from the card whenever hot_item_list exists.
   */
  public void setGridData(@NonNull IndexProto.AppIndexCard cardData){
    if(cardData != null && cardData.hot_item_list != null) {
      List<ContentProto.AppContent> grids = cardData.hot_item_list.hot_item;
      if (grids != null && grids.size() > 0) {
        items.clear();
        for(ContentProto.AppContent content: grids){
          // Any type other than 1 or 2 is skipped, so getItemViewType and getView see only these
          // two.
          if(content.type == 1 || content.type == 2){
            items.add(content);
          }
        }

        notifyDataSetChanged();
      }
      pageToken = cardData.hot_item_list.page_token;
    }
  }

  /**
   * Appends a following page without clearing. It stores that page's token and notifies even when
   * the page brings no items.
   */
  public void addGridData(@NonNull IndexProto.HotItemList hotItemList){
    if(hotItemList.hot_item != null) {
      if (hotItemList.hot_item != null && hotItemList.hot_item.size() > 0) {
        for(ContentProto.AppContent content: hotItemList.hot_item){
          if(content.type == 1 || content.type == 2){
            items.add(content);
          }
        }
      }
      pageToken = hotItemList.page_token;
      notifyDataSetChanged();
    }
  }

  public String getPageToken(){
    return pageToken;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getViewTypeCount() {
    return VIEW_TYPES.length;
  }

  /**
   * Type 1 maps to view type 0 and anything else, here only type 2, to view type 1. The result
   * stays within the range 0..getViewTypeCount()-1.
   */
  @Override
  public int getItemViewType(int position) {
    return items.get(position).type == 1 ? 0 : 1;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ContentProto.AppContent data = items.get(position);
    ViewHolder holder;
    // A recycled view comes from a row of the same view type, so its tag holds a ViewHolder
    // created for that content type.
    if (convertView != null) {
      holder = (ViewHolder) convertView.getTag();
    } else {
      convertView = inflater.inflate(R.layout.activity_home_hot_item, parent, false);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
      convertView.setOnClickListener(this);

      // The praise label depends only on the content type, so it is set once when the row is
      // created; recycling by view type keeps it correct.
      if (data.type == 1) {
        holder.praiseIcon.setText("\u8d5e");
      } else if (data.type == 2){
        holder.praiseIcon.setText("回答");
      }
    }

    // Articles show vote_total in the praise slot. Questions below show answer_total there
    // instead.
    if (data.type == 1) {
      ContentProto.Article article = data.article;
      holder.title.setText(article.title);
      holder.image.setAsyncImage(article.waterfall_image.thumb_url);
      holder.praiseNumText.setText(String.valueOf(article.vote_total));
      holder.pvText.setText(String.valueOf(article.pv));
      holder.url = article.url;
      holder.authurAvatar.setAsyncImage(article.user.image_url);
      holder.authurName.setText(article.user.full_name);
    } else if(data.type == 2){
      ContentProto.Question question = data.question;
      holder.title.setText(question.title);
      holder.image.setAsyncImage(question.waterfall_image.thumb_url);
      holder.pvText.setText(String.valueOf(question.pv));
      holder.praiseNumText.setText(String.valueOf(question.answer_total));
      holder.url = question.url;
      // A question may have no user. The avatar and name are then cleared, so a recycled row does
      // not show the previous row's author.
      if(question.user != null) {
        holder.authurAvatar.setAsyncImage(question.user.image_url);
        holder.authurName.setText(question.user.full_name);
      } else {
        holder.authurAvatar.setAsyncImage(null);
        holder.authurName.setText(null);
      }
    }

    return convertView;
  }

  /**
   * Every created row has its holder as tag and this adapter as listener; a click opens the url
   * last bound into that holder.
   */
  @Override
  public void onClick(View v) {
    ViewHolder holder = (ViewHolder) v.getTag();
    if(holder != null) {
      BrowserActivity.open(v.getContext(), holder.url);
    }
  }


  static class ViewHolder {

    @Bind(R.id.hotItemTitle) TextView title;
    @Bind(R.id.hotItemImage) AsyncImageView image;
    @Bind(R.id.hotItemPraise) TextView praiseIcon;
    @Bind(R.id.hotItemPraiseNum) TextView praiseNumText;
    @Bind(R.id.hotItemPv) TextView pvIcon;
    @Bind(R.id.pvNum) TextView pvText;
    @Bind(R.id.authurAvatar) AsyncImageView authurAvatar;
    @Bind(R.id.authurName) TextView authurName;

    /**
     * Set in getView to the current item's url; read by onClick.
     */
    String url;

    ViewHolder(View root) {
      ButterKnife.bind(this, root);
    }
  }
}
