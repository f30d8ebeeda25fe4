/*
 * Checkbox option for the directions view: a title plus a checked state that can be read and set.
 */
package com.zalrinex.android.slapshot.core.vm.directions;

public interface IDirectionToggleOptionVM {

	public boolean getIsChecked();

	public String getToggleOptionTitle();

	public void setIsChecked(boolean isChecked);

}
