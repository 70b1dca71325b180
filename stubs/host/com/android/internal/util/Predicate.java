// Stand-in for the host: Android's hidden framework interface com.android.internal.util.Predicate,
// which Fresco 0.9.0 uses and Android 15's android-all no longer holds. Test class path only.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
