/*
 * Declares export options, including 500 dpi output and a slap size constraint at 500 dpi. The
 * constraint flag and its X and Y sizes are read-only here.
 */
package com.zalrinex.android.slapshot.core.settings;

public interface IExportSettings {

    boolean getExportBadges();
    boolean getExportAt500Dpi();
    boolean getExportEBTSOnly();
    boolean getExportEBTSAt500Dpi();
    boolean getEnforceSlapSizeConstraint();
    int getSlapSizeConstraintAt500X();
    int getSlapSizeConstraintAt500Y();

    void setExportBadges(boolean value);
    void setExportAt500Dpi(boolean value);
    void setExportEBTSOnly(boolean value);
    void setExportEBTSAt500Dpi(boolean value);
}
