/*
 * Keeps one publish item's text in step with its EditText. Each stage of a text change is logged,
 * and after each change the edited text is copied into the item, so the model keeps the text when
 * the adapter recycles the row.
 */
package com.garvara.presentation.publish;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.garvara.component.utils.LogUtil;
import com.garvara.presentation.publish.model.PublishItem;

final class ContentTextWatcher implements TextWatcher {
    final PublishAdapter adapter;
    final PublishItem item;

    ContentTextWatcher(PublishAdapter adapter, PublishItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        LogUtil.e("dev_user", "beforeTextChanged=" + s);
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogUtil.e("dev_user", "onTextChanged=" + s);
    }

    @Override public void afterTextChanged(Editable s) {
        LogUtil.e("dev_user", "afterTextChanged=" + s
            + " text value:");
        // Empty input is stored as null rather than as an empty string, and the adapter shows null
        // as an empty field.
        if (TextUtils.isEmpty(s)) {
            item.text = null;
        } else {
            item.text = String.valueOf(s);
        }
    }
}
