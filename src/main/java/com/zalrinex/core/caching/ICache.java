/*
 * Key-value cache contract with single insert, lookup, rule-based purge and full clear.
 */
package com.zalrinex.core.caching;

import java.util.function.Function;

public interface ICache<K, V> {

    void cache(K key, V value);

    ICachedValue<V> get(K key);

    void purgeByRule(Function<K, Boolean> rule);

    void clear();
}
