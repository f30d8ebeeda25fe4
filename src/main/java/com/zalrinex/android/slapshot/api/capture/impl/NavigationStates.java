/*
 * Lists the three navigation stages, each with a fixed numeric id that NavigationState writes
 * during serialization and resolves back through get.
 */
package com.zalrinex.android.slapshot.api.capture.impl;

public enum NavigationStates
{
    Capturing(1),
    Reviewing(2),
    Processing(3);

    /***[ Constructors ]*****************************************************************************/
    NavigationStates(final int id) {
        this.id = id;
    }

    /***[ Members ]**********************************************************************************/
    private final int id;

    /***[ Methods ]**************************************************************************/
    public int getID() { return id; }

    public static NavigationStates get(final int id) {
        if ( id ==     Capturing.id )    return Capturing;
        if ( id ==     Reviewing.id )    return Reviewing;
        if ( id ==     Processing.id )   return Processing;
        // Any other id, such as 0 or 4, resolves to Capturing instead of failing.
        return Capturing;
    }
}
