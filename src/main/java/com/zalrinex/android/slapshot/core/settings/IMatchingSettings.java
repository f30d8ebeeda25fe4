/*
 * Declares matching settings: per-repository remote configs, image processing flags for onboard
 * matching and export, test mode, match score display, a switch that disables matching, and
 * enrollment on no match. It also holds the lists of remote and biometric matcher configs, each
 * replaced as a whole by its setter.
 */
package com.zalrinex.android.slapshot.core.settings;

import com.zalrinex.android.slapshot.core.matching.IBiometricMatcherConfig;
import com.zalrinex.android.slapshot.core.matching.IIdentityRepoConfig;
import com.zalrinex.android.slapshot.core.matching.data.IIdentityRepo;

import java.util.List;

public interface IMatchingSettings {

    /**
     * Reads the config for a given repository; the setter below takes only the config, with no
     * repository argument.
     */
    IIdentityRepoConfig getRemoteConfig(IIdentityRepo remote);

    void setRemoteConfig(IIdentityRepoConfig value);

    /**
     * This is read-only here; no setter is declared.
     */
    boolean getShowPopupResultsForAllMatches();

    boolean getUseImageProcessingForOnboardMatching();

    void setUseImageProcessingForOnboardMatching(boolean value);

    boolean getUseImageProcessingForExport();
    void setUseImageProcessingForExport(boolean value);

    boolean getTestModeEnabled();
    void setTestModeEnabled(boolean value);

    boolean getShowMatchScores();
    void setShowMatchScores(boolean value);

    boolean getMatchingDisabled();
    void setMatchingDisabled(boolean value);

    boolean getEnrollOnNoMatch();
    void setEnrollOnNoMatch(boolean value);

    List<IIdentityRepoConfig> getRemoteMatcherConfigs();
    void setRemoteMatcherConfigs(List<IIdentityRepoConfig> value);


    List<IBiometricMatcherConfig> getBiometricMatcherConfigs();
    void setBiometricMatcherConfigs(List<IBiometricMatcherConfig> value);

}
