/*
 * Wraps a value fixed at construction; value() returns that same value on every call.
 */
package com.zalrinex.core.caching;

public class CachedValue<T> implements ICachedValue<T> {
    private final T mValue;

    public CachedValue(T value){
        mValue = value;
    }

    @Override
    public T value() {
        return mValue;
    }
}
