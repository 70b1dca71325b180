/*
 * Holds static device-issue flags that start as false and runs device detection once, when the
 * class is first initialized. The static block lowercases Build.MODEL and Build.MANUFACTURER,
 * picks a manufacturer family by substring match, and passes the lowercased model to the matching
 * MoblieModelConfig update method. Nothing in this class assigns the flags after that.
 */
package com.garvara.component.kapalaiadapter;

import android.os.Build;
import android.text.TextUtils;

import com.garvara.component.utils.LogUtil;

public class MobileIssueSettings {
	
	//魅族通知开关
	public static boolean notificationMeizu = false;
	
    //小米开启通知
	public static boolean notificationMi = false;
	
	//音频播放器开启状态
	public static boolean audioPlayerParameter = false;

    //视频文件游标时长错误
    public static boolean videoFileCursorDurationError = false;
	
	static{

		// Lowercasing makes the family checks case-insensitive; for example, the manufacturer
		// "Xiaomi" matches "xiaomi", and the model is passed on in lowercase.
		String model =Build.MODEL.toLowerCase();
		String manufacturer = Build.MANUFACTURER.toLowerCase();

        // Detection is skipped entirely when either value is empty, which leaves every flag at its
        // default.
        if(!TextUtils.isEmpty(model) && !TextUtils.isEmpty(manufacturer)) {
            LogUtil.d("MobileIssueSettings", "model: " + model + ", manufacturer: " + manufacturer);

            // Checks are substring matches tried in this order, and only the first match runs. For
            // example, "k-touch" and "sprd" both select the TianYu update, "yulong" selects KuPai
            // and "lge" selects LG. A manufacturer that matches none is left untouched.
            if (manufacturer.indexOf("samsung") >= 0) {
                MoblieModelConfig.getInstance().updateSamSungConfig(model);
            } else if (manufacturer.indexOf("k-touch") >= 0 || manufacturer.indexOf("sprd") >= 0) {
                MoblieModelConfig.getInstance().updateTianYuConfig(model);
            } else if (manufacturer.indexOf("lenovo") >= 0) {
                MoblieModelConfig.getInstance().updateLenovoConfig(model);
            } else if (manufacturer.indexOf("zte") >= 0) {
                MoblieModelConfig.getInstance().updateZteConfig(model);
            } else if (manufacturer.indexOf("huawei") >= 0) {
                MoblieModelConfig.getInstance().updateHuaWeiConfig(model);
            } else if (manufacturer.indexOf("yulong") >= 0) {
                MoblieModelConfig.getInstance().updateKuPaiConfig(model);
            } else if (manufacturer.indexOf("oppo") >= 0) {
                MoblieModelConfig.getInstance().updateOPPOConfig(model);
            } else if (manufacturer.indexOf("htc") >= 0) {
                MoblieModelConfig.getInstance().updateHTCConfig(model);
            } else if (manufacturer.indexOf("bbk") >= 0) {
                MoblieModelConfig.getInstance().updateBBKConfig(model);
            } else if (manufacturer.indexOf("xiaomi") >= 0) {
                MoblieModelConfig.getInstance().updateXIAOMIConfig(model);
            } else if (manufacturer.indexOf("lge") >= 0) {
                MoblieModelConfig.getInstance().updateLGConfig(model);
            } else if (manufacturer.indexOf("meizu") >= 0) {
                MoblieModelConfig.getInstance().updateMeizuConfig(model);
            }
        }
	}
}
