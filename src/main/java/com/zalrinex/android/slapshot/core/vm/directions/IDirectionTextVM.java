/*
 * Supplies a direction page's text; DirectionVM may return null here.
 */
package com.zalrinex.android.slapshot.core.vm.directions;

public interface IDirectionTextVM {

	public String getText();

}
