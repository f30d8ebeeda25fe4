/*
 * File kinds passed to IFileAccessor.createFile: PNG, JPG, TXT or UNKNOWN.
 */
package com.zalrinex.core.io;

public enum  FileType {
    PNG,
    JPG,
    TXT,
    UNKNOWN
}
