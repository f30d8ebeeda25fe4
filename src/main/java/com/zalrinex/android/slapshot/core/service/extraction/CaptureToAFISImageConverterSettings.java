/*
 * Holds the export choices given to an ICaptureToAFISImageConverter: whether to export at 500 dpi,
 * whether to export full slaps, and whether to enforce slap size constraints given as X and Y
 * values. All values are set in the constructor and only read afterwards.
 */
package com.zalrinex.android.slapshot.core.service.extraction;

public class CaptureToAFISImageConverterSettings implements ICaptureToAFISImageConverterSettings {

    private boolean mExportFullSlaps;
    private boolean mExportAt500dpi;
    private boolean mEnforceSlapSizeConstraints;
    private int     mSlapSizeConstraintAt500X;
    private int     mSlapSizeConstraintAt500Y;

    @Override
    public boolean getEnforceSlapSizeConstraint() {
        return mEnforceSlapSizeConstraints;
    }

    @Override
    public boolean getExportAt500Dpi() {
        return mExportAt500dpi;
    }

    @Override
    public boolean getExportFullSlaps() {
        return mExportFullSlaps;
    }

    @Override
    public int getSlapSizeConstraintAt500X() {
        return mSlapSizeConstraintAt500X;
    }

    @Override
    public int getSlapSizeConstraintAt500Y() {
        return mSlapSizeConstraintAt500Y;
    }

    /**
     * The parameter order (exportAt500dpi, exportFullSlaps, enforce flag, X, Y) differs from the
     * getter order, so positional boolean arguments are easy to swap.
     */
    public CaptureToAFISImageConverterSettings(boolean exportAt500dpi,
                                               boolean exportFullSlaps,
                                               boolean enforceSlapSizeConstraints,
                                               int slapSizeConstraintAt500X,
                                               int slapSizeConstraintAt500Y) {
        mExportAt500dpi = exportAt500dpi;
        mExportFullSlaps = exportFullSlaps;
        mEnforceSlapSizeConstraints = enforceSlapSizeConstraints;
        mSlapSizeConstraintAt500X = slapSizeConstraintAt500X;
        mSlapSizeConstraintAt500Y = slapSizeConstraintAt500Y;
    }
}
