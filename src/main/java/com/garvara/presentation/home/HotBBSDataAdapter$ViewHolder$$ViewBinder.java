/*
 * Binds the eight views of one hot-item row into a HotBBSDataAdapter.ViewHolder and nulls them
 * again. The adapter calls this through the ViewHolder constructor for each new row. It then reads
 * these fields on every getView, so every id must be present in activity_home_hot_item.
 */
package com.garvara.presentation.home;

import android.view.View;

import butterknife.ButterKnife;

import com.garvara.R;

public class HotBBSDataAdapter$ViewHolder$$ViewBinder<T extends HotBBSDataAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws with the quoted field text if the row layout lacks that id. The
   * ids authurAvatar and authurName are used exactly as spelled. The plain View lookups are cast
   * to the TextView and AsyncImageView types declared in the holder.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hotItemTitle, "field 'title'");
    target.title = finder.castView(view, R.id.hotItemTitle, "field 'title'");
    view = finder.findRequiredView(source, R.id.hotItemImage, "field 'image'");
    target.image = finder.castView(view, R.id.hotItemImage, "field 'image'");
    view = finder.findRequiredView(source, R.id.hotItemPraise, "field 'praiseIcon'");
    target.praiseIcon = finder.castView(view, R.id.hotItemPraise, "field 'praiseIcon'");
    view = finder.findRequiredView(source, R.id.hotItemPraiseNum, "field 'praiseNumText'");
    target.praiseNumText = finder.castView(view, R.id.hotItemPraiseNum, "field 'praiseNumText'");
    view = finder.findRequiredView(source, R.id.hotItemPv, "field 'pvIcon'");
    target.pvIcon = finder.castView(view, R.id.hotItemPv, "field 'pvIcon'");
    view = finder.findRequiredView(source, R.id.pvNum, "field 'pvText'");
    target.pvText = finder.castView(view, R.id.pvNum, "field 'pvText'");
    view = finder.findRequiredView(source, R.id.authurAvatar, "field 'authurAvatar'");
    target.authurAvatar = finder.castView(view, R.id.authurAvatar, "field 'authurAvatar'");
    view = finder.findRequiredView(source, R.id.authurName, "field 'authurName'");
    target.authurName = finder.castView(view, R.id.authurName, "field 'authurName'");
  }

  /**
   * Clears all eight view fields. The holder's url field is not a bound view, so it is left alone.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.image = null;
    target.praiseIcon = null;
    target.praiseNumText = null;
    target.pvIcon = null;
    target.pvText = null;
    target.authurAvatar = null;
    target.authurName = null;
  }
}
