/*
 * Command that closes the directions view through its parent's dismiss. Call init first, because
 * executeCommand would otherwise call through a null parent.
 */
package com.zalrinex.android.slapshot.core.vm.directions;

public class DismissDirectionCommandVM implements IDirectionCommandVM {

	private IDirectionsVM mParent;
	private int mCommandRes;

	/** {@inheritDoc} */
	@Override
	public void executeCommand() {
		mParent.dismiss();
	}

	/** {@inheritDoc} */
	@Override
	public int getCommandRes() {
		return mCommandRes;
	}

	public void init(IDirectionsVM parent, int commandRes) {
		mParent = parent;
		mCommandRes = commandRes;
	}

}
