/*
 * Dagger module that turns one ISettingsProvider into separate bindings for each settings group,
 * so a class can inject only the calibration, capture, matching or other settings it needs. Apart
 * from getSettingsProvider, every provider method forwards to the matching getter on the stored
 * provider at the moment it is called, so the module holds no settings of its own and reflects
 * whatever the provider returns then.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;
import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;
import com.zalrinex.android.slapshot.core.settings.IDigitalLiftSettings;
import com.zalrinex.android.slapshot.core.settings.IDirectionsSettings;
import com.zalrinex.android.slapshot.core.settings.IExportSettings;
import com.zalrinex.android.slapshot.core.settings.IGeneralSettings;
import com.zalrinex.android.slapshot.core.settings.IInnovatricsSettings;
import com.zalrinex.android.slapshot.core.settings.IMatchingSettings;
import com.zalrinex.android.slapshot.core.settings.ISMTSettings;
import com.zalrinex.android.slapshot.core.settings.ISelfieSettings;
import com.zalrinex.android.slapshot.core.settings.ISettingsProvider;

import dagger.Provides;

@dagger.Module
public class SettingsModule {
    /**
     * Public and not final, so replacing it redirects every later settings provision to the new
     * provider.
     */
    public ISettingsProvider mSettingsProvider;

    /**
     * A null provider is not rejected here; every group getter would then throw
     * NullPointerException when called.
     */
    public SettingsModule(ISettingsProvider settingsProvider) {
        mSettingsProvider = settingsProvider;

    }

    @Provides public ISettingsProvider getSettingsProvider() {return mSettingsProvider; }
    /**
     * A null group from the provider is rejected by the calibration factory with
     * NullPointerException rather than injected.
     */
    @Provides public ICalibrationSettings getCalibrationSettings() { return mSettingsProvider.getCalibrationSettings();}
    @Provides public ICaptureSettings getCaptureSettings() { return mSettingsProvider.getCaptureSettings();}
    @Provides public IDigitalLiftSettings getDigitalLiftSettings() { return mSettingsProvider.getDigitalLiftSettings();}
    @Provides public IDirectionsSettings getDirectionsSettings() { return mSettingsProvider.getDirectionsSettings();}
    @Provides public IExportSettings getExportSettings() { return mSettingsProvider.getExportSettings();}
    @Provides public IGeneralSettings getGeneralSettings() { return mSettingsProvider.getGeneralSettings();}
    @Provides public IInnovatricsSettings getInnovatricsSettings() { return mSettingsProvider.getInnovatricsSettings();}
    @Provides public IMatchingSettings getMatchingSettings() { return mSettingsProvider.getMatchingSettings();}
    @Provides public ISMTSettings getSMTSettings() { return mSettingsProvider.getSMTSettings();}
    @Provides public ISelfieSettings getSelfieSettings() { return mSettingsProvider.getSelfieSettings();}
}
