/*
 * Marker type with no members, used as a file handle by IFileAccessor.
 */
package com.zalrinex.core.io;

public interface IFile {
}
