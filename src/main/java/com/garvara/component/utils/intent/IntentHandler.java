/*
 * Callback that a dispatcher calls for a matching intent; it returns true when the intent was
 * handled.
 */
package com.garvara.component.utils.intent;

import android.content.Context;
import android.content.Intent;

public interface IntentHandler {

	boolean handle(Context context, Intent intent);
	
}
