package com.garvara.component.app;

import android.content.Context;

/**
 * 服务注册表。
 *
 * <p>&lt;meta-data android:name="{packageName}.component.service.registry"
 * android:value="{注册表实现类的名字}"/&gt;</p>
 *
 */
public interface ServiceRegistry {

    /**
     * 用以初始化服务管理器的静态服务注入。
     */
    void onRegister(ServiceManager serviceManager, Context context);
}
