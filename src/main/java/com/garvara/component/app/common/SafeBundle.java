/*
 * Wraps a Bundle and forwards each typed read to it inside a try that catches Exception, so a read
 * that throws returns a fallback instead: false, zero or null for the one-argument getters, or the
 * caller's default. Most getters log the caught exception through LogUtil, while the boolean and
 * byte getters and the one-argument getChar drop it silently. The Bundle is held by reference, so
 * getInternalBundle, clear and readFromParcel act on the very object the caller passed in. clear
 * and toString call the bundle with no try around them.
 */
package com.garvara.component.app.common;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import com.garvara.component.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class SafeBundle {
	/**
	 * Package-private and not final, so classes in this package may reach or replace it; a null
	 * value makes every guarded read return its fallback.
	 */
	Bundle bundle;

	private final String tag = SafeBundle.class.getSimpleName();

	/**
	 * Stores the caller's Bundle itself, not a copy, and accepts null.
	 */
	public SafeBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public void clear() {
		// No try here, so a null bundle throws NullPointerException, unlike the getters.
		bundle.clear();
	}

	public Bundle getInternalBundle() {
		return bundle;
	}

	public boolean getBoolean(String key) {
		// Starts at false so a thrown read, such as one on a null bundle, still yields a value;
		// the exception is not logged.
		boolean ret = false;
		try {
			ret = bundle.getBoolean(key);
		} catch (Exception e) {
		}
		return ret;
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		boolean ret = defaultValue;
		try {
			ret = bundle.getBoolean(key, defaultValue);
		} catch (Exception e) {
		}
		return ret;
	}

	public byte getByte(String key) {
		byte ret = 0;
		try {
			ret = bundle.getByte(key);
		} catch (Exception e) {

		}
		return ret;
	}

	/**
	 * Returns a boxed Byte that is never null, since ret starts at defaultValue and is autoboxed
	 * on return.
	 */
	public Byte getByte(String key, byte defaultValue) {
		byte ret = defaultValue;
		try {
			ret = bundle.getByte(key, defaultValue);
		} catch (Exception e) {
		}
		return ret;
	}

	public char getChar(String key) {
		char ret = 0;
		try {
			ret = bundle.getChar(key);
		} catch (Exception e) {
		}
		return ret;
	}

	public char getChar(String key, char defaultValue) {
		char ret = defaultValue;
		try {
			ret = bundle.getChar(key, defaultValue);
		} catch (Exception e) {
			// Unlike the one-argument getChar above, this overload logs the failure.
			LogUtil.e(tag, "get bundle value failed " + e.toString());
		}
		return ret;
	}

	public short getShort(String key) {
		short ret = 0;
		try {
			ret = bundle.getShort(key);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());
		}
		return ret;
	}

	public short getShort(String key, short defaultValue) {
		short ret = defaultValue;
		try {
			ret = bundle.getShort(key, defaultValue);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());
		}
		return ret;
	}

	public float getFloat(String key) {
		float ret = 0.f;
		try {
			ret = bundle.getFloat(key);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());
		}
		return ret;
	}

	public float getFloat(String key, float defaultValue) {
		float ret = defaultValue;
		try {
			ret = bundle.getFloat(key, defaultValue);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());
		}
		return ret;
	}

	public CharSequence getCharSequence(String key) {
		CharSequence ret = null;
		try {
			ret = bundle.getCharSequence(key);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());
		}
		return ret;
	}

	public CharSequence getCharSequence(String key, CharSequence defaultValue) {
		// defaultValue covers two cases: Bundle returns it for a missing key, and it survives here
		// when the read throws.
		CharSequence ret = defaultValue;
		try {
			ret = bundle.getCharSequence(key, defaultValue);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());
		}
		return ret;
	}

	/**
	 * The annotation only quiets lint; the catch takes Exception, so an Error from calling getSize
	 * on a platform that lacks it would not be caught.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public Size getSize(String key) {
		Size ret = null;
		try {
			ret = bundle.getSize(key);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());
		}
		return ret;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SizeF getSizeF(String key) {
		SizeF ret = null;
		try {
			ret = bundle.getSizeF(key);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());
		}
		return ret;
	}

	public Bundle getBundle(String key) {
		Bundle ret = null;
		try {
			ret = bundle.getBundle(key);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());
		}
		return ret;
	}

	/**
	 * The cast to T is unchecked and erased, so a value of the wrong Parcelable type fails with
	 * ClassCastException in the caller, outside this try.
	 */
	public <T extends Parcelable> T getParcelable(String key) {
		Parcelable ret = null;
		try {
			ret = bundle.getParcelable(key);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());
		}
		return (T) ret;
	}

	public Parcelable[] getParcelableArray(String key) {
		Parcelable[] ret = null;
		try {
			ret = bundle.getParcelableArray(key);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());
		}
		return ret;
	}

	/**
	 * A raw ArrayList is returned as ArrayList<T> without a check; element types are only tested
	 * when the caller reads them.
	 */
	public <T extends Parcelable> ArrayList<T> getParcelableArrayList(String key) {
		ArrayList ret = null;
		try {
			ret = bundle.getParcelableArrayList(key);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());
		}
		return ret;
	}

	public <T extends Parcelable> SparseArray<T> getSparseParcelableArray(String key) {
		SparseArray ret = null;
		try {
			ret = bundle.getSparseParcelableArray(key);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());
		}
		return ret;
	}

	public Serializable getSerializable(String key) {
		Serializable ret = null;
		try {
			ret = bundle.getSerializable(key);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());
		}
		return ret;
	}

	public ArrayList<Integer> getIntegerArrayList(String key) {
		ArrayList<Integer> ret = null;
		try {
			ret = bundle.getIntegerArrayList(key);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());
		}
		return ret;
	}

	public ArrayList<String> getStringArrayList(String key) {
		ArrayList<String> ret = null;
		try {
			ret = bundle.getStringArrayList(key);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());
		}
		return ret;
	}

	public ArrayList<CharSequence> getCharSequenceArrayList(String key) {
		ArrayList<CharSequence> ret = null;
		try {
			ret = bundle.getCharSequenceArrayList(key);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());
		}
		return ret;
	}

	public boolean[] getBooleanArray(String key) {
		boolean[] ret = null;
		try {
			ret = bundle.getBooleanArray(key);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());
		}
		return ret;
	}

	public byte[] getByteArray(String key) {
		byte[] ret = null;
		try {
			ret = bundle.getByteArray(key);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());
		}
		return ret;
	}

	public short[] getShortArray(String key) {
		short[] ret = null;
		try {
			ret = bundle.getShortArray(key);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());
		}
		return ret;
	}

	public char[] getCharArray(String key) {
		char[] ret = null;
		try {
			ret = bundle.getCharArray(key);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());
		}

		return ret;
	}

	public float[] getFloatArray(String key) {
		float[] ret = null;
		try {
			ret = bundle.getFloatArray(key);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());
		}
		return ret;
	}

	public CharSequence[] getCharSequenceArray(String key) {
		CharSequence[] ret = null;
		try {
			ret = bundle.getCharSequenceArray(key);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());
		}
		return ret;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public IBinder getBinder(String key) {
		IBinder ret = null;
		try {
			ret = bundle.getBinder(key);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());

		}
		return ret;
	}

	public int getInt(String key) {
		int ret = 0;
		try {
			ret = bundle.getInt(key);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());

		}
		return ret;
	}

	public String getString(String key) {
		String ret = null;
		try {
			ret = bundle.getString(key);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());
		}
		return ret;
	}

	/**
	 * A false result can mean an absent key or a failed lookup; callers cannot tell them apart.
	 */
	public boolean containsKey(String key) {
		boolean ret = false;
		try {
			ret = bundle.containsKey(key);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());

		}
		return ret;
	}

	/**
	 * Returns the raw stored object; null stands for an absent key, a stored null, or a failed
	 * read.
	 */
	public Object get(String key) {
		Object ret = null;
		try {
			ret = bundle.get(key);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());

		}
		return ret;
	}

	/**
	 * Fills the wrapped Bundle from the parcel; a failure is logged with the read message and
	 * swallowed, so the caller gets no signal.
	 */
	public void readFromParcel(Parcel parcel) {
		try {
			bundle.readFromParcel(parcel);
		} catch (Exception e) {
			LogUtil.e(tag, "get bundle value failed " + e.toString());

		}
	}

	/**
	 * Synchronized on this wrapper, though no other method here takes that lock; a null bundle
	 * throws NullPointerException.
	 */
	public synchronized String toString() {
		return bundle.toString();
	}
}
