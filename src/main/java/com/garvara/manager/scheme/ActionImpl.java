/*
 * Handler contract: ActionUtils maps a URI host to an implementation, and SchemeDispatcher calls
 * doAction with an Intent built from the URI query.
 */
package com.garvara.manager.scheme;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 对URL解之后的Action。
 */
public interface ActionImpl {

    void doAction(@NonNull Context context, @Nullable Intent intent);

}
