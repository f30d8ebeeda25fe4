/*
 * Resolves files under an app directory given at construction, creating their parent directories
 * first, deletes files in its subdirectories, and reports SDK levels. Paths are built by joining
 * the app directory, subdirectory and file name with slashes and passing them to
 * IOHelper.getAppFile.
 */
package com.zalrinex.android.core.helpers;

import android.content.Context;
import android.os.Build;

import com.zalrinex.core.helpers.IEnvironmentHelper;

import java.io.File;
import java.util.Set;

public class EnvironmentHelper implements IEnvironmentHelper {
  private Context mContext;
  private String mAppDir;

  public EnvironmentHelper(Context context, String appDir) {
    mContext = context;
    mAppDir = appDir;
  }

  public File getAppFile(String filename) {
    // Creates the app directory so the returned file can be written; the file itself is not
    // created.
    IOHelper.getAppFile(mContext, mAppDir).mkdirs();
    return IOHelper.getAppFile(mContext, mAppDir + "/" + filename);
  }

  public File getAppFile(String filename, String subDir) {
    String dir = mAppDir + "/" + subDir;
    IOHelper.getAppFile(mContext, dir).mkdirs();
    return IOHelper.getAppFile(mContext, dir + "/" + filename);
  }

  public void deleteAppDir(String subDir) {
    String dir = mAppDir + "/" + subDir;
    File dirFile = IOHelper.getAppFile(mContext, dir);
    // File.delete removes a directory only when it is empty, so its files go first.
    File[] filesInDir = dirFile.listFiles();
    if (filesInDir != null) {
      for (File file: filesInDir) {
        file.delete();
      }
    }
    dirFile.delete();
  }

  public void deleteAllAppFilesExcept(String subDir, Set<String> exempt) {
    String dir = mAppDir + "/" + subDir;
    File dirFile = IOHelper.getAppFile(mContext, dir);
    File[] filesInDir = dirFile.listFiles();
    if (filesInDir != null) {
      // Only direct children are checked; exempt holds absolute paths, so a bare file name in it
      // never matches.
      for (File file: dirFile.listFiles()) {
        if (!exempt.contains(file.getAbsolutePath())) {
          file.delete();
        }
      }
    }
  }

  public int getDeviceSDKVersion() {
    return Build.VERSION.SDK_INT;
  }

  public int getTargetSDKVersion() {
    return mContext.getApplicationInfo().targetSdkVersion;
  }

  /**
   * The lower of the two levels, e.g. device 33 and target 30 gives 30.
   */
  public int getEffectiveSDKVersion() {
    return Math.min(getDeviceSDKVersion(), getTargetSDKVersion());
  }
}
