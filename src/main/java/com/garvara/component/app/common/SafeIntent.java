/*
 * Extends Intent and overrides its extra getters so each calls the Intent version inside a try
 * that catches Throwable, returning null for arrays, lists, objects and strings, or the caller's
 * default for primitives; these getters log nothing. The putExtra(String, Bundle), both putExtras
 * and hasExtra overrides also catch Throwable but log a fixed message under one tag, and a failed
 * put returns null instead of an intent. Constructors only forward to Intent's. Any Intent method
 * not overridden here runs unguarded.
 */
package com.garvara.component.app.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

public class SafeIntent extends Intent {

	public SafeIntent() {
		super();
	}

	/**
	 * Passing a received intent here routes its extra reads through the guarded overrides below.
	 */
	public SafeIntent(Intent in) {
		super(in);
	}

	public SafeIntent(String action, Uri uri) {
		super(action, uri);
	}

	public SafeIntent(String action) {
		super(action);
	}

	public SafeIntent(Context packageContext, Class<?> cls) {
		super(packageContext, cls);
	}

	public SafeIntent(String action, Uri uri, Context packageContext, Class<?> cls) {
		super(action, uri, packageContext, cls);
	}

	@Override
	public boolean[] getBooleanArrayExtra(String name) {
		// Throwable is wider than SafeBundle's Exception, so Errors thrown by the read also end in
		// null.
		boolean[] result = null;
		try {
			result = super.getBooleanArrayExtra(name);
		} catch (Throwable e) {

		}

		return result;
	}

	@Override
	public boolean getBooleanExtra(String name, boolean defaultValue) {
		// defaultValue is both what Intent returns for a missing key and the fallback when the
		// read throws.
		boolean result = defaultValue;
		try {
			result = super.getBooleanExtra(name, defaultValue);
		} catch (Throwable e) {

		}

		return result;
	}

	@Override
	public Bundle getBundleExtra(String name) {
		Bundle result = null;
		try {
			result = super.getBundleExtra(name);
		} catch (Throwable e) {

		}

		return result;
	}

	@Override
	public byte[] getByteArrayExtra(String name) {
		// Each array getter follows this pattern: null when the key is absent, holds a different
		// type, or the read throws.
		byte[] result = null;
		try {
			result = super.getByteArrayExtra(name);
		} catch (Throwable e) {

		}

		return result;
	}

	@Override
	public byte getByteExtra(String name, byte defaultValue) {
		byte result = defaultValue;
		try {
			result = super.getByteExtra(name, defaultValue);
		} catch (Throwable e) {

		}

		return result;
	}

	@Override
	public char[] getCharArrayExtra(String name) {
		char[] result = null;
		try {
			result = super.getCharArrayExtra(name);
		} catch (Throwable e) {

		}

		return result;
	}

	@Override
	public char getCharExtra(String name, char defaultValue) {
		char result = defaultValue;
		try {
			result = super.getCharExtra(name, defaultValue);
		} catch (Throwable e) {

		}

		return result;
	}

	@Override
	public CharSequence[] getCharSequenceArrayExtra(String name) {
		CharSequence[] result = null;
		try {
			result = super.getCharSequenceArrayExtra(name);
		} catch (Throwable e) {

		}

		return result;
	}

	@Override
	public ArrayList<CharSequence> getCharSequenceArrayListExtra(String name) {
		ArrayList<CharSequence> result = null;
		try {
			result = super.getCharSequenceArrayListExtra(name);
		} catch (Throwable e) {

		}
		return result;
	}

	@Override
	public CharSequence getCharSequenceExtra(String name) {
		CharSequence result = null;
		try {
			result = super.getCharSequenceExtra(name);
		} catch (Throwable e) {

		}

		return result;
	}

	@Override
	public double[] getDoubleArrayExtra(String name) {
		double[] result = null;
		try {
			result = super.getDoubleArrayExtra(name);
		} catch (Throwable e) {

		}

		return result;
	}

	@Override
	public double getDoubleExtra(String name, double defaultValue) {
		double result = defaultValue;
		try {
			// Same as the other primitive getters: defaultValue on a missing key or a thrown read.
			result = super.getDoubleExtra(name, defaultValue);
		} catch (Throwable e) {

		}

		return result;
	}

	@Override
	public float[] getFloatArrayExtra(String name) {
		float[] result = null;
		try {
			result = super.getFloatArrayExtra(name);
		} catch (Throwable e) {

		}

		return result;
	}

	@Override
	public float getFloatExtra(String name, float defaultValue) {
		float result = defaultValue;
		try {
			result = super.getFloatExtra(name, defaultValue);
		} catch (Throwable e) {

		}

		return result;
	}

	@Override
	public int[] getIntArrayExtra(String name) {
		int[] result = null;
		try {
			result = super.getIntArrayExtra(name);
		} catch (Throwable e) {

		}

		return result;
	}

	@Override
	public ArrayList<Integer> getIntegerArrayListExtra(String name) {
		ArrayList<Integer> result = null;
		try {
			result = super.getIntegerArrayListExtra(name);
		} catch (Throwable e) {

		}

		return result;
	}

	@Override
	public int getIntExtra(String name, int defaultValue) {
		// A failed read is indistinguishable from a missing key, since both yield defaultValue.
		int result = defaultValue;
		try {
			result = super.getIntExtra(name, defaultValue);
		} catch (Throwable e) {

		}

		return result;
	}

	@Override
	public long[] getLongArrayExtra(String name) {
		long[] result = null;
		try {
			result = super.getLongArrayExtra(name);
		} catch (Throwable e) {

		}

		return result;
	}

	@Override
	public long getLongExtra(String name, long defaultValue) {
		long result = defaultValue;
		try {
			result = super.getLongExtra(name, defaultValue);
		} catch (Throwable e) {

		}

		return result;
	}

	@Override
	public Parcelable[] getParcelableArrayExtra(String name) {
		Parcelable[] result = null;
		try {
			result = super.getParcelableArrayExtra(name);
		} catch (Throwable e) {

		}

		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends Parcelable> ArrayList<T> getParcelableArrayListExtra(String name) {
		// The raw list from the super call is returned as ArrayList<T>; element types are not
		// checked here.
		ArrayList result = null;
		try {
			result = super.getParcelableArrayListExtra(name);
		} catch (Throwable e) {

		}

		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends Parcelable> T getParcelableExtra(String name) {
		Parcelable result = null;
		try {
			result = super.getParcelableExtra(name);
		} catch (Throwable e) {

		}

		// Unchecked cast to T, so a wrong type fails in the caller with ClassCastException,
		// outside this try.
		return (T) result;
	}

	@Override
	public Serializable getSerializableExtra(String name) {
		Serializable result = null;
		try {
			result = super.getSerializableExtra(name);
		} catch (Throwable e) {

		}

		return result;
	}

	@Override
	public short[] getShortArrayExtra(String name) {
		short[] result = null;
		try {
			result = super.getShortArrayExtra(name);
		} catch (Throwable e) {

		}

		return result;
	}

	@Override
	public short getShortExtra(String name, short defaultValue) {
		short result = defaultValue;
		try {
			result = super.getShortExtra(name, defaultValue);
		} catch (Throwable e) {

		}

		return result;
	}

	@Override
	public String[] getStringArrayExtra(String name) {
		String[] result = null;
		try {
			result = super.getStringArrayExtra(name);
		} catch (Throwable e) {

		}

		return result;
	}

	@Override
	public ArrayList<String> getStringArrayListExtra(String name) {
		ArrayList<String> result = null;
		try {
			result = super.getStringArrayListExtra(name);
		} catch (Throwable e) {

		}

		return result;
	}

	@Override
	public String getStringExtra(String name) {
		// null means the key is absent, holds null, or the read failed.
		String result = null;
		try {
			result = super.getStringExtra(name);
		} catch (Throwable e) {

		}

		return result;
	}

	@Override
	public Intent putExtra(String name, Bundle bundle) {
		// Starts as null, so a failed put returns null rather than this intent; chained calls on
		// the result then throw NullPointerException.
		Intent ret = null;
		try {

			ret = super.putExtra(name, bundle);
		} catch (Throwable e) {
			// Only a fixed message is logged; the Throwable is discarded.
			Log.e("BundleEx", "putExtra exception!");
		}
		return ret;
	}

	@Override
	public Intent putExtras(Bundle extras) {
		// Same null-on-failure return as putExtra(String, Bundle).
		Intent ret = null;
		try {
			ret = super.putExtras(extras);
		} catch (Throwable e) {
			Log.e("BundleEx", "putExtra exception!");
		}
		return ret;
	}

	@Override
	public Intent putExtras(Intent intent) {
		Intent ret = null;
		try {
			// Same fallback and logging as the other put overrides.
			ret = super.putExtras(intent);
		} catch (Throwable e) {
			Log.e("BundleEx", "putExtra exception!");
		}
		return ret;
	}

	@Override
	public boolean hasExtra(String name) {
		// false covers both a missing key and a failed check; the log line carries no exception
		// detail.
		boolean ret = false;
		try {
			ret = super.hasExtra(name);
		} catch (Throwable e) {
			Log.e("BundleEx", "get bundle value failed");
		}
		return ret;
	}

}
