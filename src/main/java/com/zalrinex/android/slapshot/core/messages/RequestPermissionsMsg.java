/*
 * Immutable message that carries an array of Permissions to request and a Consumer that receives a
 * boolean array as the result. Both references are stored as given.
 */
package com.zalrinex.android.slapshot.core.messages;

import androidx.core.util.Consumer;

import com.zalrinex.android.core.util.Permissions;

public class RequestPermissionsMsg
{
    //region Fields

    public final Permissions[] permissions;
    public final Consumer<boolean[]> callback;

    //endregion

    //region Constructors

    public RequestPermissionsMsg(Permissions[] permissions, Consumer<boolean[]> callback)
    {
        this.permissions = permissions;
        this.callback = callback;
    }

    //endregion
}
