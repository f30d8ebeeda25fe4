/*
 * Fallback command that DirectionVM returns when a page has none. It is labelled with the okay
 * string and does nothing when executed.
 */
package com.zalrinex.android.slapshot.core.vm.directions;

import com.zalrinex.android.slapshot.core.R;

public class NullDirectionCommandVM implements IDirectionCommandVM {
	@Override
	public int getCommandRes() {
		return R.string.zalrinex_slapshot_okay;
	}

	@Override
	public void executeCommand() {
		// It's a "Null" command - do nothing!
	}
}
