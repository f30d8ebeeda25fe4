/*
 * Resolves and deletes app-private files and directories, and reports the effective, device and
 * target Android SDK versions.
 */
package com.zalrinex.core.helpers;

import java.io.File;
import java.util.Set;

public interface IEnvironmentHelper {

    File getAppFile(String fileName);
    File getAppFile(String appDir, String filename);

    void deleteAppDir(String appDir);

    void deleteAllAppFilesExcept(String appDir, Set<String> filesToKeep);

    int getEffectiveSDKVersion();

    int getDeviceSDKVersion();

    int getTargetSDKVersion();
}
