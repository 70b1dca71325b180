/*
 * Shows a fixed toast on the search activity when the edit text reports reaching its length limit,
 * which onCreate sets to 20 characters.
 */
package com.garvara.presentation.search;

import com.garvara.component.utils.ToastUtils;
import com.garvara.component.widget.ExtendEditText;

final class MaxLengthListener implements ExtendEditText.LimitListener {
  final SearchPresenter presenter;

  MaxLengthListener(SearchPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void onMaxLengthReached(int maxLength) {
    ToastUtils.show(presenter.view, "输入内容超出长度限制了！");
  }
}
