/*
 * Trampoline activity that finds a URI and hands it to SchemeDispatcher. It uses the launch
 * Intent's data first; without one, it reads the "url" field from the JSON custom content of a
 * clicked push notification. It always finishes itself, whether or not a URI was found.
 */
package com.garvara.manager.scheme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.garvara.component.app.BaseActivity;
import com.tencent.android.tpush.XGPushClickedResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要是为了对推送消息做一次外层的解析,解析其中含有的自定义的跳转;其他情况是直接使用SchemeDispatcher来处理
 */
public class SchemeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Push clicks arrive without data, so the URI is looked for in the notification extra.
        if (uri == null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Object obj = bundle.get("tag.tpush.NOTIFIC");
                if (obj instanceof XGPushClickedResult) {
                    XGPushClickedResult result = (XGPushClickedResult)obj;
                    String custom = result.getCustomContent();
                    try {
                        JSONObject customObj = new JSONObject(custom);
                        // Passing null as the fallback makes a missing "url" yield null, which the
                        // check below rejects.
                        String url = customObj.optString("url", null);
                        if (!TextUtils.isEmpty(url)) {
                            uri = Uri.parse(url);
                        }
                    } catch (JSONException e) {
                        //noop
                    }
                }
            }
        }
        // The activity closes at once in both branches; dispatching starts any target screen
        // first.
        if (uri == null) {
            finish();
        } else {
            SchemeDispatcher.dispatchUri(this, uri, 0);
            finish();
        }
    }
}
