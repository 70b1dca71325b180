/*
 * Lazily created shared instance that exposes device-issue flags as getters. Each getter only
 * reads a static field of MobileIssueSettings, so the first such call triggers that class's static
 * detection block.
 */
package com.garvara.component.kapalaiadapter;

/** 
 *通过静态内部类的形式,实现延迟到getKAUInstance()执行的时候进行实例化;
 */
public class KapalaiAdapterUtil {
	/**
	 * The holder is initialized only when getKAUInstance first reads INSTANCE, and JVM class
	 * initialization makes that single creation thread-safe.
	 */
	private static final class SingletonHolder {
        public static final KapalaiAdapterUtil INSTANCE = new KapalaiAdapterUtil();
    }
	
	private KapalaiAdapterUtil() {

	}
	
	/**
     * 获得一个全局共享的KapalaiAdapterUtil实例
     */
    public static KapalaiAdapterUtil getKAUInstance() {
        return SingletonHolder.INSTANCE;
    }
    
    //魅族开启通知
    public boolean NotificationMeiZu() {
    	return MobileIssueSettings.notificationMeizu;
    }
    
    //音频播放器开启
    public boolean AudioPlayerParameter() {
    	return MobileIssueSettings.audioPlayerParameter;
    }

    //视频文件游标时长错误
    public boolean VideoFileCursorDurationErrer() {
        return MobileIssueSettings.videoFileCursorDurationError;
    }
    
    //小米开启通知
    public boolean NotificationMi() {
    	return MobileIssueSettings.notificationMi;
    }
}
