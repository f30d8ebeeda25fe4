/*
 * Exposes a FileOutputStream for writing, plus close() to finish with it.
 */
package com.zalrinex.core.io;

import java.io.FileOutputStream;

public interface IFileWriter {
    void close();

    FileOutputStream getOutputStream();
}
