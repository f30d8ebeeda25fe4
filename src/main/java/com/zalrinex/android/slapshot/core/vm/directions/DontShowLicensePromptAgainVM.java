/*
 * Backs the "don't show again" toggle with the directions settings. The checked state is read from
 * and written straight to the settings flag for whether the license directions have been shown, so
 * no checked state is kept here.
 */
package com.zalrinex.android.slapshot.core.vm.directions;

import com.zalrinex.android.slapshot.core.settings.IDirectionsSettings;

public class DontShowLicensePromptAgainVM implements IDirectionToggleOptionVM {

	private IDirectionsSettings mDirectionsSettings;
	private String mToggleOptionTitle;

	public DontShowLicensePromptAgainVM(IDirectionsSettings directionsSettings, final String toggleOptionTitle) {
		mDirectionsSettings = directionsSettings;
		this.mToggleOptionTitle = toggleOptionTitle;
	}

	@Override
	public boolean getIsChecked() {
		return mDirectionsSettings.hasLicenseDirectionsBeenShown();
	}

	@Override
	public String getToggleOptionTitle() {
		return mToggleOptionTitle;
	}

	/**
	 * Checking the box records the license directions as shown.
	 */
	@Override
	public void setIsChecked(boolean isChecked) {
		mDirectionsSettings.setLicenseDirectionsHaveBeenShown(isChecked);
	}

}
