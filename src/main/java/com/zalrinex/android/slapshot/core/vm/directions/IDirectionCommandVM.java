/*
 * Contract for a direction's button: a string resource label and an action.
 */
package com.zalrinex.android.slapshot.core.vm.directions;

public interface IDirectionCommandVM {
	public void executeCommand();

	public int getCommandRes();
}
