/*
 * Command that moves its parent one page forward via Next. Set the parent and label with init
 * before use.
 */
package com.zalrinex.android.slapshot.core.vm.directions;

public class NextDirectionCommandVM implements IDirectionCommandVM {

	private IDirectionsVM mParent;
	private int mCommandRes;

	/** {@inheritDoc} */
	@Override
	public void executeCommand() {
		// On the last page, DirectionsVM.Next leaves the index unchanged.
		mParent.Next();
	}

	@Override
	public int getCommandRes() {
		return mCommandRes;
	}

	public void init(IDirectionsVM parent, int commandRes) {
		mParent = parent;
		mCommandRes = commandRes;
	}

}
