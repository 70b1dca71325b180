/*
 * Opens a publishing page chosen from a dialog list, then dismisses the dialog. Positions 0, 1 and
 * 2 read the PostAnwserUrl, PostReviewUrl and PostArticleUrl config entries, each defaulting to
 * the web base URL plus the matching publish path; position 3 uses the presenter's draftUrl.
 */
package com.garvara.presentation.user;

import android.text.TextUtils;

import com.garvara.component.widget.BaseDialogFragment;
import com.garvara.manager.config.ZNBConfig;
import com.garvara.manager.service.ZNBService;
import com.garvara.presentation.browser.BrowserActivity;

final class PostTypeClickListener implements BaseDialogFragment.OnItemClickListener {

  final UserPresenter presenter;
  final BaseDialogFragment dialog;

  PostTypeClickListener(UserPresenter presenter, BaseDialogFragment dialog) {
    this.presenter = presenter;
    this.dialog = dialog;
  }

  @Override public final void onClick(int position) {
    // Any other position leaves this empty, so no page opens.
    String url = "";
    switch (position) {
      case 0: {
        String defaultUrl = ZNBService.getInstance().getWebBaseUrl() + "question/publish";
        url = ZNBConfig.getInstance().getConfig("PostAnwserUrl", defaultUrl);
        break;
      }
      case 1: {
        String defaultUrl = ZNBService.getInstance().getWebBaseUrl() + "review/publish";
        url = ZNBConfig.getInstance().getConfig("PostReviewUrl", defaultUrl);
        break;
      }
      case 2: {
        String defaultUrl = ZNBService.getInstance().getWebBaseUrl() + "article/publish";
        url = ZNBConfig.getInstance().getConfig("PostArticleUrl", defaultUrl);
        break;
      }
      case 3:
        url = presenter.draftUrl;
        break;
    }
    // A null or empty draftUrl is skipped here as well.
    if (!TextUtils.isEmpty(url)) {
      BrowserActivity.open(presenter.view.getActivity(), url);
    }
    // The dialog is dismissed in every case, even when no page opens.
    dialog.dismiss();
  }
}
