/*
 * Static helpers for record files: listing and deleting a stored file together with its numbered
 * siblings on disk, and reading an image state id out of a record file's serialized payload.
 */
package com.zalrinex.android.slapshot.core.data.entities;

import com.zalrinex.android.core.serialization.SerializationHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordFileHelper {

    public static void deleteAllPhysicalFiles(File file) {
        List<File> allFiles = getAllPhysicalFiles(file);
        for (File currentFile : allFiles) {
            // The result of File.delete is ignored, so a file that cannot be removed is skipped
            // silently.
            currentFile.delete();
        }
    }

    // Collects the file itself and its numbered siblings (path + "0", path + "1", ...) that exist
    public static List<File> getAllPhysicalFiles(File file) {
        List<File> fileList = new ArrayList<File>();
        // Example: for /a/img it checks /a/img0, /a/img1 and so on, stopping at the first missing
        // one, so if /a/img1 is absent /a/img2 is never collected. A missing main file yields an
        // empty list even when siblings exist.
        if (file != null && file.exists()) {
            fileList.add(file);
            int i = 0;
            File secondaryFile;
            while ((secondaryFile = new File(file.getAbsolutePath() + Integer.toString(i))).exists()) {
                fileList.add(secondaryFile);
                i++;
            }
        }

        return fileList;
    }

    public static String readImageStateId(RecordFile recordFile)
    {
        // Returns null when the payload does not deserialize to an ICameraRecordFileMeta.
        Object obj = SerializationHelper.Deserialize(recordFile.getData());
        if (obj instanceof ICameraRecordFileMeta)
        {
            return ((ICameraRecordFileMeta)obj).getImageStateId();
        }
        return null;
    }
}
