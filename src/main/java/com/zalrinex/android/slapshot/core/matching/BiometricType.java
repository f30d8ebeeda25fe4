/*
 * Maps each biometric kind to an integer id; get falls back to FINGER for any id other than 1, so
 * it never returns null.
 */
package com.zalrinex.android.slapshot.core.matching;

public enum BiometricType {
    FINGER(0), FACE(1);

    private final int id;

    private BiometricType(int id) {
        this.id = id;
    }

    public static BiometricType get(int id)
    {
        return (id == FINGER.id) ? FINGER : (id == FACE.id ? FACE : FINGER);
    }

    public int getID() {
        return id;
    }
}
