/*
 * Read-only accessors for a case: a string ID, a name, an integer key and a creation time in
 * milliseconds.
 */
package com.zalrinex.android.slapshot.core.data.entities;

public interface ICase {

    String getId();

    String getName();
    int getKey();

    long getDateCreatedInMillis();

}
