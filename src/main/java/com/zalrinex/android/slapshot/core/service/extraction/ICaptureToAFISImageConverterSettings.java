/*
 * Export options read by ICaptureToAFISImageConverter implementations, such as
 * CaptureToAFISImageConverterSettings.
 */
package com.zalrinex.android.slapshot.core.service.extraction;

public interface ICaptureToAFISImageConverterSettings
{
    boolean getEnforceSlapSizeConstraint();
    boolean getExportAt500Dpi();
    boolean getExportFullSlaps();
    int     getSlapSizeConstraintAt500X();
    int     getSlapSizeConstraintAt500Y();
}
