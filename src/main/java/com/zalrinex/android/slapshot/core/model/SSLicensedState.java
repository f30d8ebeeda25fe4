/*
 * Immutable result that pairs a licensed flag with an error string.
 */
package com.zalrinex.android.slapshot.core.model;

public class SSLicensedState
{
    //region Fields

    public final boolean licensed;
    public final String error;

    //endregion

    //region Constructor

    public SSLicensedState( boolean licensed, String error )
    {
        this.licensed = licensed;
        this.error = error;
    }

    //endregion
}
