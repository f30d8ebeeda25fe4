/*
 * Checks and requests runtime permissions for the Permissions values, reporting per-permission
 * results to a boolean-array consumer. checkAndPromptPermissions either answers at once when
 * everything is already granted, or stores the consumer and asks the fragment to request the
 * permissions; the host must then forward the system answer to onRequestPermissionsResult, which
 * calls the stored consumer.
 */
package com.zalrinex.android.core.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

public class PermissionsManager implements IPermissionsManager {


    private final int REQUEST_CODE_PERMISSIONS = 1;


    private Context mContext;
    private Consumer<boolean[]> mCallback;


    public PermissionsManager(Context context) {
        mContext = context;
    }


    @Override
    public boolean checkPermission(Permissions permission) {
        String convertedPermission = convert(permission);
        if (convertedPermission != null)
            return ContextCompat.checkSelfPermission(mContext, convertedPermission) == PackageManager.PERMISSION_GRANTED;
        else return false;
    }

    @Override
    public void checkAndPromptPermissions(Fragment fragment, Permissions[] permissions, Consumer<boolean[]> callback) {

        // get any missing permissions
        boolean hasPermissions = true;
        // Every requested permission goes into the prompt, including ones already granted, so the
        // results line up index for index with the input.
        String[] permissionsConverted = new String[permissions.length];

        for (int loop = 0; loop < permissions.length; loop++) {
            String convertedPermission = convert(permissions[loop]);
            permissionsConverted[loop] = convertedPermission;
            boolean hasPermission = checkPermission(permissions[loop]);
            // Once any permission is missing the flag stays false for the rest of the loop.
            if (!hasPermissions || !hasPermission) hasPermissions = false;
        }

        // check if we have them all, if not then ask for them
        if (!hasPermissions) {
            // Kept until onRequestPermissionsResult; a later prompt replaces it.
            mCallback = callback;
            fragment.requestPermissions(permissionsConverted, REQUEST_CODE_PERMISSIONS);
        } else {
            boolean[] results = new boolean[permissions.length];
            for (int loop = 0; loop < results.length; loop++) results[loop] = true;
            callback.accept(results);
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts all false and is filled only when the code matches and both arrays have equal
        // length; otherwise the consumer receives all false.
        boolean[] result = new boolean[grantResults.length];
        boolean handled = false;
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS:

                if (grantResults.length == permissions.length) {
                    int index = 0;
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) result[index] = false;
                        else result[index] = true;
                        index++;
                    }
                }
                handled = true;
                break;
            default:
                break;

        }
        // The stored consumer is called for any request code and is not cleared afterwards.
        if (mCallback != null) mCallback.accept(result);
        return handled;
    }

    /**
     * Values without a mapping give null, which checkPermission treats as not granted.
     */
    private String convert(Permissions permissions) {
        switch (permissions) {
            case Camera:
                return Manifest.permission.CAMERA;
            case Storage:
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
            default:
                return null;

        }
    }
}
