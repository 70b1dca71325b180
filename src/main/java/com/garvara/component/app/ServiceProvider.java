package com.garvara.component.app;

import android.content.Context;
import android.os.IBinder;

/**
 * 服务提供者。
 *
 * <p>由服务管理器按类名实例化，用于在需要时创建服务。</p>
 *
 * @param <Service> 服务类型
 */
public interface ServiceProvider<Service extends IBinder> {
    /**
     * 获取服务。
     *
     * @param context 应用上下文。
     * @return 服务。
     */
    Service get(Context context);
}
