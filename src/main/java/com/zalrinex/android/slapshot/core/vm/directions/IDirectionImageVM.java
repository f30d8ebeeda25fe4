/*
 * Supplies the drawable resource id a direction page shows as its image.
 */
package com.zalrinex.android.slapshot.core.vm.directions;

public interface IDirectionImageVM {

	public int getImageId();

}
