/*
 * Three threat levels with integer ids 0 to 2; get maps an id back to its level.
 */
package com.zalrinex.android.slapshot.core.data.entities;

public enum ThreatLevel {
    GREEN(0), ORANGE(1), RED(2);

    private final int id;

    ThreatLevel(int p_id){id = p_id;}

    public int getID() {
        return id;
    }

    /**
     * Unknown ids fall back to GREEN, so get(7) returns GREEN.
     */
    public static ThreatLevel get(int p_id)
    {
        if(p_id == GREEN.id)
        {
            return GREEN;
        }
        else if(p_id == ORANGE.id)
        {
            return ORANGE;
        }
        else if(p_id == RED.id)
        {
            return RED;
        }
        else
        {
            return GREEN;
        }
    }
}
