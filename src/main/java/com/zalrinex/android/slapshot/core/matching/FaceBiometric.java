/*
 * Wraps a single source file path, fixed at construction, as an IFaceBiometric;
 * BiometricMatcherHelper creates one for each face file, using the file's absolute path.
 */
package com.zalrinex.android.slapshot.core.matching;

public class FaceBiometric implements IFaceBiometric {

    private final String mSourceFile;

    public FaceBiometric(String sourceFile) {
        mSourceFile = sourceFile;
    }

    @Override
    public String getSourceFile() {
        return mSourceFile;
    }
}
