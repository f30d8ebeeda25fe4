/*
 * Abstracts checking one permission, prompting through a fragment for several at once with a
 * boolean-array result, and handling the system's request-result callback.
 */
package com.zalrinex.android.core.util;

import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

public interface IPermissionsManager {


    boolean checkPermission(Permissions permission);


    void checkAndPromptPermissions(Fragment fragment, Permissions[] permissions, Consumer<boolean[]> callback);


    boolean onRequestPermissionsResult(int requestCode, String[] permissions,
                                       int[] grantResults);


}
