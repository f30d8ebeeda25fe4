/*
 * Holds four final fields set once by the constructor; filteredSets keeps the caller's Set
 * reference as given, so later changes to that set show through here.
 */
package com.zalrinex.android.slapshot.core.data.impl;

import java.util.Set;

public class RecordCursorInfo {
    public final boolean asc;
    public final String sortCat;
    public final Set<Integer> filteredSets;
    public final int recordType;

    public RecordCursorInfo(boolean asc, String sortCat, Set<Integer> filteredSets, int recordType) {
        this.asc = asc;
        this.sortCat = sortCat;
        this.filteredSets = filteredSets;
        this.recordType = recordType;
    }
}
