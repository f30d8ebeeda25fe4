package com.zalrinex.android.slapshot.core.vm.directions;

import com.zalrinex.android.slapshot.core.R;

/**
 * DirectionVM holds a single page view model for the directions view.
 */
public class DirectionVM implements IDirectionVM, IDirectionTextVM, IDirectionImageVM {
	/**
	 * mImageId directs the UI that if you show an Image, it should be this one. If no image is passed in, use 'null'
	 * and the UI should not show anything.
	 */
	private Integer mImageId;

	/**
	 * mText is what to display as text, if any. Pass in 'null' if we should not draw any text experience.
	 */
	private String mText;

	/**
	 * mHideDismiss indicates whether the Dismiss direction button should be hidden.
	 */
	private boolean mHideDismiss;

	/** mDirectionCommandVM holds the command pattern to give a name and execute a command. */
	private IDirectionCommandVM mDirectionCommandVM;

	/** {@inheritDoc} */
	@Override
	public IDirectionCommandVM getCommandVM() {
		// Never returns null. With no command, a new no-op command is built on every call, so
		// check hasCommand() to tell the two apart.
		return mDirectionCommandVM == null ? new NullDirectionCommandVM() : mDirectionCommandVM;
	}

	/** {@inheritDoc} */
	@Override
	public boolean getHideDismiss() {
		return mHideDismiss;
	}

	/** {@inheritDoc} */
	@Override
	public int getImageId() {
		// Falls back to the empty drawable when no image was given; use hasImage() to decide
		// whether to show it.
		return mImageId == null ? R.drawable.zalrinex_slapshot_empty : mImageId;
	}

	/** {@inheritDoc} */
	@Override
	public String getText() {
		return mText;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasCommand() {
		return mDirectionCommandVM != null;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasImage() {
		return mImageId != null;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasText() {
		// An empty string counts as no text, though getText() still returns it.
		return mText != null && mText.length() > 0;
	}

	/**
	 * Constructor accepts the necessary arguments to create a DirectionVM.
	 *
	 * @param text to display for an advice
	 * @param imageId to display
	 */
	public DirectionVM(final String text, final Integer imageId) {
		mText = text;
		mImageId = imageId;
	}

	/**
	 * With the two-argument constructor, the command stays null and hideDismiss stays false.
	 */
	public DirectionVM(final String text, final Integer imageId, final IDirectionCommandVM directionCommand, final boolean hideDismiss) {
		this(text, imageId);
		mDirectionCommandVM = directionCommand;
		mHideDismiss = hideDismiss;
	}

	@Override
	public IDirectionImageVM getImageVM() {
		return this;
	}

	@Override
	public IDirectionTextVM getTextVM() {
		return this;
	}
}
