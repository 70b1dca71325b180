package com.garvara.component.utils.injector.core;

/**
 * A dummy class, loaded from the injected olzApk file
 * by ClassLoaderInjector on the older class loader layouts
 **/

public class AntiLazyLoad {
}
