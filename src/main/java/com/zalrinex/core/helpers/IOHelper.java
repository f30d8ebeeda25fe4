package com.zalrinex.core.helpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plain file helpers with no Android dependency.
 */
public final class IOHelper {

    private static final int BUFFER_SIZE = 8192;

    private IOHelper() {
    }

    /**
     * Copies src over dst, replacing dst if it exists. The parent of dst must exist.
     */
    public static void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * Reads the stream to its end. The stream is left open.
     */
    public static byte[] streamToBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    public static byte[] readFile(String path) throws IOException {
        return readFile(new File(path));
    }

    public static byte[] readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return streamToBytes(in);
        }
    }

    /**
     * Writes data over the file, replacing what was there.
     */
    public static void writeFile(File file, byte[] data) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    /**
     * Creates the directory and any missing parents; an existing directory is left as it is.
     */
    public static void createDirectory(String path) {
        new File(path).mkdirs();
    }
}
