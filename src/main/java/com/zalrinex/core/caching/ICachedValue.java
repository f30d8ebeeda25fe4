/*
 * Read-only wrapper around one cached value, as returned by cache lookups.
 */
package com.zalrinex.core.caching;

public interface ICachedValue<T> {
   T value();
}
