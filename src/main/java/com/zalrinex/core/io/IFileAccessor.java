/*
 * File-system access through opaque handles: get or create an IDirectory, create an IFile in it
 * with a FileType, then copy into it, write to it, open a stream on it or read its bytes.
 * Existence checks take a directory handle, optionally with a child name.
 */
package com.zalrinex.core.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public interface IFileAccessor {
    IDirectory getDirectory(String appDir);
    IDirectory createSubDirectory(IDirectory root, String subDirectoryName);

    IFile createFile(IDirectory directory, String fileName, FileType fileType);
    void copyFile(File sourceFile, IFile file);

    IFileWriter getFileoutputStream(IFile file) throws FileNotFoundException;

    byte[] readFile(IFile fileRef);

    boolean fileExists(IDirectory containinDirectory, String fileName);

    boolean directoryExists(IDirectory containingDirectory, String directoryName);

    boolean directoryExists(IDirectory directory);

    void writeToFile(byte[] sourceData, IFile file);

    void writeToFile(InputStream stream, IFile file);
}
