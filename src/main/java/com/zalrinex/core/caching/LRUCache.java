/*
 * Bounded cache that drops the least recently used key when an insert pushes the entry count past
 * the limit. A HashMap holds the values and an ArrayList holds the keys by recency, newest at
 * index 0; every public method works under one lock to keep both in step. Example, limit 2: cache
 * A then B gives [B, A]; get A gives [A, B]; cache C gives [C, A, B] and evicts B.
 */
package com.zalrinex.core.caching;

import com.zalrinex.core.logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class LRUCache<K, V> implements ICache<K, V> {

    private static String TAG = "Caching";

    private final Map<K, V> mKeyToValue = new HashMap<>();
    private final List<K> mLRUList = new ArrayList<>();
    private final Object mLock = new Object();

    private final int mMaxCacheSize;

    public LRUCache(int maxCacheSize){
        mMaxCacheSize = maxCacheSize;
    }

    @Override
    public void cache(K key, V value) {
        synchronized (mLock){
            // An existing key is only promoted; the value passed in is ignored and the stored one
            // kept.
            if (mKeyToValue.containsKey(key)){
                promote(key);
                Logger.LogD(TAG, "LRUCacheHit, promote");
            }
            else {
                Logger.LogD(TAG, "LRUCacheMiss, adding");
                mKeyToValue.put(key, value);
                mLRUList.add(0, key);

                // At most one eviction per insert; a limit of 0 evicts the new entry at once.
                if (mLRUList.size() > mMaxCacheSize){
                    int lastIdx = mLRUList.size() -1;
                    K keyToRemove = mLRUList.get(lastIdx);
                    Logger.LogD(TAG, "LRUCache past max, removing");
                    mLRUList.remove(lastIdx);
                    mKeyToValue.remove(keyToRemove);
                }
            }
        }
    }

    @Override
    public ICachedValue<V> get(K key) {

        synchronized (mLock){
            if (mKeyToValue.containsKey(key)){
                promote(key);
                // A miss returns null, while a stored null comes back wrapped, so the two stay
                // distinguishable.
                return new CachedValue<>(mKeyToValue.get(key));
            }
            return null;
        }
    }

    @Override
    public void purgeByRule(Function<K, Boolean> rule) {
        synchronized (mLock){
            // Matches are collected first because removing from mLRUList while iterating it would
            // throw ConcurrentModificationException.
            List<K> toRemove = new ArrayList<>();
            for (K key : mLRUList){
                if (rule.apply(key)){
                    toRemove.add(key);
                }
            }

            for (K toRemoveItem : toRemove){
                mLRUList.remove(toRemoveItem);
                mKeyToValue.remove(toRemoveItem);
            }
        }
    }

    @Override
    public void clear() {

        synchronized (mLock){
            mKeyToValue.clear();
            mLRUList.clear();
        }
    }

    private void promote(K key) {
        int indexOf = mLRUList.indexOf(key);
        if (indexOf == -1){
            throw new RuntimeException("mKeyToValue and mLRUList not synchronized!");
        }
        mLRUList.remove(indexOf);
        mLRUList.add(0, key);
    }
}
