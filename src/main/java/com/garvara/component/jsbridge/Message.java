/*
 * Plain data holder with four public string fields and one integer, and no methods.
 */
package com.garvara.component.jsbridge;

import com.garvara.ext.annotation.Public;

public class Message {
    @Public
    public String type;
    @Public
    public String callbackId;
    @Public
    public String method;
    @Public
    public String data;
    @Public
    public int mode;
}
