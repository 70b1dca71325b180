/*
 * Gives queries a cursor with no columns and no rows whose only payload is one Bundle, created
 * with the cursor and returned as the same object on every getExtras call.
 */
package com.garvara.component.app.common;

import android.database.MatrixCursor;
import android.os.Bundle;

/**
 * An empty cursor that only carries data in its extras. Unlike the default cursor extras, the
 * Bundle returned by getExtras is its own and can be written into.
 */
public class BundleCursor extends MatrixCursor {

	private final Bundle extras = new Bundle();

	public BundleCursor() {
		super(new String[0]);
	}

	@Override
	public Bundle getExtras() {
		return extras;
	}
}
