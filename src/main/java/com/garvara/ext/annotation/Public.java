package com.garvara.ext.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type or member as part of the app's public surface (protos, bridge handlers, base
 * classes), so that it keeps its name.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Public {
}
