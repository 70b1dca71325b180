/*
 * Lazily creates one shared instance with double-checked locking; a subclass supplies create.
 */
package com.garvara.component.utils;

/**
 * Lazy, thread-safe holder: the first get(param) creates the instance with create(param), later
 * calls return it whatever their param.
 */
public abstract class Singleton<T, P> {
    /**
     * volatile so a thread that sees it non-null also sees the fully built instance.
     */
    private volatile T instance;

    protected abstract T create(P param);

    public final T get(P param) {
        if (instance == null) {
            synchronized (this) {
                // Checked again under the lock so that two threads racing past the first check
                // create only one instance.
                if (instance == null) {
                    instance = create(param);
                }
            }
        }
        return instance;
    }
}
