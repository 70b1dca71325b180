package com.garvara.component.utils;

import java.io.IOException;

/**
 * Signals that decoding of base64 data has failed due to it being discovered to be in an illegal format.
 */
public class Base64DataException extends IOException {
    /**
     * An IOException subclass, so callers catching IOException also receive it.
     */
    public Base64DataException(String msg) {
        super(msg);
    }
}
