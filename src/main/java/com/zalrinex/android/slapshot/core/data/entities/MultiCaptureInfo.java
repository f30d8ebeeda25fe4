/*
 * Immutable pair of a file suffix and a name for one entry in a multi-capture record.
 */
package com.zalrinex.android.slapshot.core.data.entities;

public class MultiCaptureInfo {
    public final String fileSuffix;
    public final String name;
    public MultiCaptureInfo(String _fileSuffix, String _name) {
        fileSuffix = _fileSuffix;
        name = _name;
    }
}
