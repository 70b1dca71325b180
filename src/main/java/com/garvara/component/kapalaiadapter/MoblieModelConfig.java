/*
 * Turns on device-issue flags in MobileIssueSettings when the given model appears in one of the
 * IMoblieModelConfig enum lists. Each update method checks one list. Most set the audio player and
 * video duration flags together; the last two each set a single notification flag. Flags are only
 * ever set to true here, so a match stays in effect until other code clears it.
 */
package com.garvara.component.kapalaiadapter;

/**
 * 按机型设置MobileIssueSettings中的问题开关，机型列表见IMoblieModelConfig
 */
public class MoblieModelConfig {
	/**
	 * Created eagerly as the single instance; the class keeps no state of its own.
	 */
	private static final MoblieModelConfig INSTANCE = new MoblieModelConfig();

	private MoblieModelConfig() {
	}

	public static MoblieModelConfig getInstance() {
		return INSTANCE;
	}

	/**
	 * "_GT_S5830I" matches the model "gt-s5830i"; spaces, '-' and '+' in the model count as '_'.
	 */
	private static boolean matches(Enum<?>[] models, String model) {
		// The key is '_' plus the model with those characters replaced, compared against each
		// constant's name ignoring case; for example "A1-B+" becomes "_A1_B_".
		String key = "_" + model.replace(' ', '_').replace('-', '_').replace('+', '_');
		for (Enum<?> m : models) {
			if (m.name().equalsIgnoreCase(key)) {
				return true;
			}
		}
		return false;
	}

	// 列出的机型：音频播放器需开启参数，视频文件游标时长有误
	private static void updateMediaConfig(Enum<?>[] models, String model) {
		// A model not in the list leaves both flags as they are.
		if (matches(models, model)) {
			MobileIssueSettings.audioPlayerParameter = true;
			MobileIssueSettings.videoFileCursorDurationError = true;
		}
	}

	public void updateSamSungConfig(String model) {
		updateMediaConfig(IMoblieModelConfig.SAMSUNG.values(), model);
	}

	public void updateTianYuConfig(String model) {
		updateMediaConfig(IMoblieModelConfig.TIANYU.values(), model);
	}

	public void updateLenovoConfig(String model) {
		updateMediaConfig(IMoblieModelConfig.LENOVO.values(), model);
	}

	public void updateZteConfig(String model) {
		updateMediaConfig(IMoblieModelConfig.ZTE.values(), model);
	}

	public void updateHuaWeiConfig(String model) {
		updateMediaConfig(IMoblieModelConfig.HUAWEI.values(), model);
	}

	public void updateKuPaiConfig(String model) {
		updateMediaConfig(IMoblieModelConfig.KUPAI.values(), model);
	}

	public void updateOPPOConfig(String model) {
		updateMediaConfig(IMoblieModelConfig.OPPO.values(), model);
	}

	public void updateHTCConfig(String model) {
		updateMediaConfig(IMoblieModelConfig.HTC.values(), model);
	}

	public void updateBBKConfig(String model) {
		updateMediaConfig(IMoblieModelConfig.BBK.values(), model);
	}

	public void updateLGConfig(String model) {
		updateMediaConfig(IMoblieModelConfig.LG.values(), model);
	}

	// 小米开启通知
	public void updateXIAOMIConfig(String model) {
		// These two lists set only their own notification flag, not the media flags.
		if (matches(IMoblieModelConfig.XIAOMI.values(), model)) {
			MobileIssueSettings.notificationMi = true;
		}
	}

	// 魅族开启通知
	public void updateMeizuConfig(String model) {
		if (matches(IMoblieModelConfig.MEIZU.values(), model)) {
			MobileIssueSettings.notificationMeizu = true;
		}
	}
}
