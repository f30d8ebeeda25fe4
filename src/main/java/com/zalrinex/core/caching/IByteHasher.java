/*
 * Reduces a byte array, named as image data, to a string hash.
 */
package com.zalrinex.core.caching;

public interface IByteHasher {
    String calcHash(byte[] imageData);
}
