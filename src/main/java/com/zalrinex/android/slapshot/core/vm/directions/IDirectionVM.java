package com.zalrinex.android.slapshot.core.vm.directions;

/**
 * IDirectionVM is a directions page view model interface.
 *
 */
public interface IDirectionVM {
	/**
	 * Use hasCommand, hasText and hasImage to decide what to show; the getters may still return
	 * placeholders when these are false.
	 */
	public boolean hasCommand();

	public IDirectionCommandVM getCommandVM();

	public boolean hasText();
	public boolean hasImage();

	/**
	 * getHideDismiss gets a flag to indicate if we want to hide the dismiss button.
	 * @return boolean
	 */
	public boolean getHideDismiss();
	public IDirectionTextVM getTextVM();
	public IDirectionImageVM getImageVM();
}
