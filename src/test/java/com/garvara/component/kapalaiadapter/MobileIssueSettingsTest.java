/*
 * Checks that KapalaiAdapterUtil turns on only the flag matching the maker and model Robolectric
 * reports. Both are set on ShadowBuild before the singleton is fetched, then one flag is expected
 * on and two off.
 */
package com.garvara.component.kapalaiadapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/**
 * The flags follow the running device's maker and model.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileIssueSettingsTest {

    @Test
    public void listedXiaomiModelTurnsOnItsNotificationFlag() {
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setModel("MI 3");

        KapalaiAdapterUtil util = KapalaiAdapterUtil.getKAUInstance();
        assertTrue(util.NotificationMi());
        assertFalse(util.NotificationMeiZu());
        assertFalse(util.AudioPlayerParameter());
    }
}
