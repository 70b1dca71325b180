/*
 * Contract for sending data to the page, with an optional callback for the reply.
 */
package com.garvara.component.jsbridge;

public interface WebViewJavascriptBridge {
    void send(String data);

    void send(String data, ICallBackFunction responseCallback);
}
