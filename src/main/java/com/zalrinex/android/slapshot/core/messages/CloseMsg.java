package com.zalrinex.android.slapshot.core.messages;

/**
 * Carries no data; the message type alone is the signal.
 */
public class CloseMsg
{
    //region Constructors

    public CloseMsg() {}

    //endregion
}
