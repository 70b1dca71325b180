package com.garvara.component.utils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Object helper methods.
 */
public final class ObjectUtils {
    private ObjectUtils() {
        // Prevents instantiation
    }

    /**
     * Helper method for easy implementation of comparator. Returns 0 if both references are the same, otherwise
     * delegates to the comparator.
     * 
     * @param o1 object 1
     * @param o2 object 2
     * @param c comparator used when the references differ
     * @param <T> type
     * @return See {@link java.util.Comparator#compare(Object, Object)}
     * @see java.util.Comparator
     */
    public static <T> int compare(final T o1, final T o2, final Comparator<? super T> c) {
        // The same reference, including two nulls, gives 0 without calling c; otherwise c must
        // handle nulls itself.
        return o1 == o2 ? 0 : c.compare(o1, o2);
    }

    /**
     * Compares two objects for deep equality. This method uses the {@link Arrays#deepEquals(Object[], Object[])} method
     * to test for deep equality if both objects are arrays of objects. For other types of objects, it uses
     * {@link Object#equals(Object)}.
     * 
     * @param a object 1
     * @param b object 2
     * @return if the two objects are deeply equal
     */
    public static boolean deepEquals(final Object a, final Object b) {
        if (a == null || b == null) {
            return a == b;
        } else if (a instanceof Object[] && b instanceof Object[]) {
            return Arrays.deepEquals((Object[])a, (Object[])b);
        } else if (a instanceof boolean[] && b instanceof boolean[]) {
            return Arrays.equals((boolean[])a, (boolean[])b);
        } else if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[])a, (byte[])b);
        } else if (a instanceof char[] && b instanceof char[]) {
            return Arrays.equals((char[])a, (char[])b);
        } else if (a instanceof double[] && b instanceof double[]) {
            // Arrays.equals compares doubles and floats by bit pattern, so NaN equals NaN while
            // 0.0 differs from -0.0.
            return Arrays.equals((double[])a, (double[])b);
        } else if (a instanceof float[] && b instanceof float[]) {
            return Arrays.equals((float[])a, (float[])b);
        } else if (a instanceof int[] && b instanceof int[]) {
            return Arrays.equals((int[])a, (int[])b);
        } else if (a instanceof long[] && b instanceof long[]) {
            return Arrays.equals((long[])a, (long[])b);
        } else if (a instanceof short[] && b instanceof short[]) {
            return Arrays.equals((short[])a, (short[])b);
        }
        return a.equals(b);
    }

    /**
     * Compare if two objects are equals.
     * 
     * @param o1 object 1
     * @param o2 object 2
     * @return if the two objects are equal
     * @see Object#equals(Object)
     */
    public static boolean equals(final Object o1, final Object o2) {
        // A non-null o1 decides through its own equals, so an asymmetric equals can make equals(a,
        // b) differ from equals(b, a).
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    /**
     * Helper method to create a hashCode for multiple objects.
     * 
     * @param objects objects
     * @return hashCode
     * @see Arrays#hashCode(Object[])
     */
    public static int hash(final Object... objects) {
        // Order matters and nulls count as 0: hash("a") is 31 + 97 = 128, hash() with no arguments
        // is 1, and a null array gives 0.
        return Arrays.hashCode(objects);
    }

    /**
     * Returns the hash code of an object. {@code null} objects have a hash code equals to 0.
     * 
     * @param object object
     * @return the hash code of an object.
     * @see Object#hashCode()
     */
    public static int hashCode(final Object object) {
        return object == null ? 0 : object.hashCode();
    }

    /**
     * Checks if the given object is not {@code null}, otherwise throws a {@link NullPointerException NPE}.
     * 
     * @param <T> type
     * @param obj object to check
     * @return the non-null object
     * @throws NullPointerException
     */
    public static <T> T requireNonNull(final T obj) {
        if (obj == null)
            throw new NullPointerException();

        return obj;
    }

    /**
     * Checks if the given object is not {@code null}, otherwise throws a {@link NullPointerException NPE} with the
     * given error message.
     * 
     * @param <T> type
     * @param obj object to check
     * @param errMsg the error message
     * @return the non-null object
     * @throws NullPointerException
     */
    public static <T> T requireNonNull(final T obj, final String errMsg) {
        if (obj == null) {
            throw new NullPointerException(errMsg);
        }
        return obj;
    }

    /**
     * Returns the toString of an object. {@code null} objects return <code>"null"</code>
     * 
     * @param object object
     * @return the toString of an object.
     * @see Object#toString()
     */
    public static String toString(final Object object) {
        // The result is the four-character text "null", not a null reference.
        return object == null ? "null" : object.toString();
    }

    /**
     * Returns the toString of an object. {@code null} objects return {@code nullStr}
     * 
     * @param object object
     * @param nullStr The string to return if {@code object} is {@code null}.
     * @return the toString of an object.
     * @see Object#toString()
     */
    public static String toString(final Object object, final String nullStr) {
        return object != null ? object.toString() : nullStr;
    }

    /**
     * Serializable {@code null} pattern class.
     */
    public static final class Null implements Serializable {

        /** serial version UID */
        private static final long serialVersionUID = -8403296043845645186L;

        /**
         * restrictive constructor
         */
        private Null() {
        }

    }

    /** Singleton implementation of {@code null} pattern. */
    public static final Null NULL = new Null();

}
