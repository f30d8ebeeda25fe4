package com.zalrinex.android.slapshot.core.vm.directions;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModel;

import com.zalrinex.android.core.util.SingleLiveEvent;
import com.zalrinex.android.slapshot.core.messages.CloseMsg;

import java.util.List;

import javax.inject.Inject;

/**
 * DirectionsVM is a view model for a list of directions that one might show to a user.
 *
 */
public class DirectionsVM extends ViewModel implements IDirectionsVM {
	/** The current direction being shown to a user */
    public final ObservableField<IDirectionVM> currentDirection = new ObservableField<>();

    /** The current index [0..numberOfDirections - 1] that the current direction is at */
    public final ObservableInt currentDirectionIndex = new ObservableInt();

    /** The number of directions presented */
    public final ObservableInt numberOfDirections = new ObservableInt();

    /** Event to notify the upstream UI that they should close this view. */
	public final SingleLiveEvent<CloseMsg> onDismiss = new SingleLiveEvent<>();

	/**
	 * Kept by reference, not copied. Changes to the list after Initialize move the bounds Next
	 * uses, while numberOfDirections keeps the old size.
	 */
	private List<IDirectionVM> mDirections;
	private IDirectionToggleOptionVM mDontShowAgainOptionVM;

	/**
	 * Constructor takes no arguments.
	 */
    @Inject
    public DirectionsVM() {}

    /**
     * setDirectionByIndex will take the directions list, and set the corresponding index field, then the current direction field from
     * the list. Confirm that you validate the input in the calling method.
     *
     * @param index to set as
     */
    private void setDirectionByIndex(final int index) {
        // Point the current index, and current direction to the element.
    	currentDirectionIndex.set(index);
        // The index is set before the direction, so an observer of currentDirectionIndex briefly
        // sees the previous direction.
        currentDirection.set(mDirections.get(index));
    }

    /**
     * Initialize is the second phase of the construction for this view model; it
     * initializes the underlying data necessary and points at the first direction.
     *
     * @param directions for the system to initialize with
	 * @param dontShowAgainOptionVM that allows options to not show directions again.
     */
    public void Initialize(final List<IDirectionVM> directions, final IDirectionToggleOptionVM dontShowAgainOptionVM) {
    	// directions must be non-null and non-empty, since get(0) throws on an empty list. Next
    	// and Previous rely on this having run first.
    	mDirections = directions;
    	numberOfDirections.set(directions.size());
        currentDirectionIndex.set(0);
        currentDirection.set(mDirections.get(0));
        mDontShowAgainOptionVM = dontShowAgainOptionVM;
    }

    /**
     * Take the current direction index and move to the "next" one in the set.
     */
    @Override
    public void Next() {
    	int index = currentDirectionIndex.get();
    	// Stops at the last direction with no wrap-around, so Next on the last page does nothing.
    	if(index < mDirections.size() - 1) {
    		++index;
    		setDirectionByIndex(index);
    	}
    }

    /**
     * Take the current direction index and move to the "previous" one in the set.
     */
    @Override
    public void Previous() {
    	int index = currentDirectionIndex.get();
        // Does nothing on the first page.
        if(index > 0) {
        	--index;
        	setDirectionByIndex(index);
        }
    }

    /** {@inheritDoc} */
    @Override
	public void dismiss() {
		onDismiss.setValue(new CloseMsg());
	}

    /** Returns the "don't show again" option, or null if none was given. */
	public IDirectionToggleOptionVM getDontShowAgainOptionVM() {
		return mDontShowAgainOptionVM;
	}

	/**
	 * Sets the model without a "don't show again" option.
	 */
	public void setModel(List<IDirectionVM> directions) {
		// Replaces any earlier "don't show again" option with null.
		Initialize(directions, null);
	}

	/**
	 * Sets the model together with a "don't show again" option.
	 */
	public void setModel(List<IDirectionVM> directions, IDirectionToggleOptionVM dontShowAgainOptionVM) {
		Initialize(directions, dontShowAgainOptionVM);
	}
}
