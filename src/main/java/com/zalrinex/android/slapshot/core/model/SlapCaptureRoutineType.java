/*
 * Capture routine kinds, each with a stable integer id for storage and lookup.
 */
package com.zalrinex.android.slapshot.core.model;

public enum SlapCaptureRoutineType
{
    //region Fields

    DEFAULT( 0 ),
    MULTI_FINGER( 1 );

    private final int mId;

    //endregion

    //region Constructors

    private SlapCaptureRoutineType( int id )
    {
        mId = id;
    }

    //endregion

    //region Methods

    public static SlapCaptureRoutineType fromId( int id )
    {
        // Only id 1 maps to MULTI_FINGER; 0 and any unknown id return DEFAULT.
        if ( id == MULTI_FINGER.mId )
        {
            return MULTI_FINGER;
        }

        return DEFAULT;
    }

    public int getId()
    {
        return mId;
    }

    //endregion
}
