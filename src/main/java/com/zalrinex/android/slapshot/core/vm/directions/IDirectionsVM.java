package com.zalrinex.android.slapshot.core.vm.directions;

/**
 * In DirectionsVM, Next and Previous stop at the ends instead of wrapping.
 */
public interface IDirectionsVM {

	/** Take the current direction index and move to the "next" one in the set. */
    void Next();

    /** Take the current direction index and move to the "previous" one in the set. */
    void Previous();

    /** dismiss tells the UI that they should just close the View. */
	void dismiss();

}
