/*
 * Handles a tap in the publish dialog built by MainTabActivity.onPost. It turns the item index
 * into a URL, opens it in BrowserActivity, reports the click and dismisses the dialog.
 * publishEntrances is read at tap time, so the URL comes from the list as it is then, not from the
 * list used to build the dialog.
 */
package com.garvara.presentation.tab;

import android.text.TextUtils;

import cn.garvara.proto.appserver.people.PeopleProto;

import com.garvara.component.utils.MTAHelper;
import com.garvara.component.widget.BaseDialogFragment;
import com.garvara.manager.config.ZNBConfig;
import com.garvara.manager.service.ZNBService;
import com.garvara.presentation.browser.BrowserActivity;

import java.util.Properties;

final class PostItemClickListener implements BaseDialogFragment.OnItemClickListener {
    final MainTabActivity activity;
    final BaseDialogFragment fragment;

    PostItemClickListener(MainTabActivity mainTabActivity, BaseDialogFragment dialogFragment) {
        activity = mainTabActivity;
        fragment = dialogFragment;
    }

    public final void onClick(int index) {
        String targetUrl = "";
        // A fetched entrance at the index wins; otherwise each of indexes 0 to 2 uses a config
        // URL, defaulting to the web base URL plus a path. For example, with no entrances index 1
        // uses PostReviewUrl or the base URL plus review/publish.
        if (activity.publishEntrances != null && index < activity.publishEntrances.size()) {
            PeopleProto.AppPeoplePublishEntrance appPeoplePublishEntrance = activity.publishEntrances.get(index);
            targetUrl = appPeoplePublishEntrance.url;
        } else {
            // Any other index with no matching entrance leaves the URL empty.
            switch (index) {
                case 0:
                    targetUrl = ZNBConfig.getInstance().getConfig("PostAnwserUrl", ZNBService.getInstance().getWebBaseUrl() + "question/publish");
                    break;
                case 1:
                    targetUrl = ZNBConfig.getInstance().getConfig("PostReviewUrl", ZNBService.getInstance().getWebBaseUrl() + "review/publish");
                    break;
                case 2:
                    targetUrl = ZNBConfig.getInstance().getConfig("PostArticleUrl", ZNBService.getInstance().getWebBaseUrl() + "article/publish");
                    break;
            }
        }

        Properties properties = new Properties();
        // An empty or null URL opens nothing and is reported as the string "null".
        if (!TextUtils.isEmpty(targetUrl)) {
            BrowserActivity.open(activity, targetUrl);
            properties.setProperty("url", targetUrl);
        } else {
            properties.setProperty("url", "null");
        }
        MTAHelper.getInstance().reportClick("btn_post_item", properties);
        // The dialog is dismissed in every case.
        fragment.dismiss();
    }
}
