package com.garvara.presentation.user;

import static com.garvara.presentation.TabTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.garvara.R;
import com.garvara.lc.UserEntity;
import com.garvara.manager.DataManager;
import com.garvara.manager.service.ZNBService;

import java.time.Duration;

import appserver.AppServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Test
    public void showsTheStoredProfileAndBackCloses() throws Exception {
        AppServer.start();
        // The signed-in user's row, with the profile as the user tab keeps it.
        UserEntity user = new UserEntity();
        user.setUsername("alice");
        user.setContent(JSON.toJSONString(ZNBService.getInstance().getUserInfo("alice").toBlocking().single()));
        DataManager.getInstance().getSafeDaoSession().getUserEntityDao().insert(user);

        Activity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        for (int i = 0; i < 500 && text(activity, R.id.sex).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
        assertEquals("个人信息", text(activity, R.id.title_text));
        assertEquals("alice", text(activity, R.id.name));
        assertEquals("女", text(activity, R.id.sex));
        assertEquals("互联网", text(activity, R.id.industry));
        assertEquals("数码爱好者", text(activity, R.id.breif));
        assertEquals("喜欢拍照和折腾手机", text(activity, R.id.detail));
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
