/*
 * Reply channel for one request; BridgeCallback sends code 0 on release.
 */
package com.garvara.component.jsbridge;

public interface ICallBackFunction {
    void onCallBack(int code, Object data);

    void onCallBack(int code);

    void release();
}
