package com.zalrinex.android.core.helpers;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers for the app's private storage.
 */
public final class IOHelper {

    private IOHelper() {
    }

    /**
     * A file or directory under the app's private files directory, for example
     * getAppFile(ctx, "Slapshot/files/a.png"). Nothing is created.
     */
    public static File getAppFile(Context context, String path) {
        return new File(context.getFilesDir(), path);
    }

    /**
     * Reads a file written with Context.openFileOutput under the same name.
     */
    public static byte[] readLocalFile(String name, Context context) throws IOException {
        try (InputStream in = context.openFileInput(name)) {
            return com.zalrinex.core.helpers.IOHelper.streamToBytes(in);
        }
    }
}
