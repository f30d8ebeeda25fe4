/*
 * Lists the outcomes of a slap validation, each with a numeric id and a display name; get turns an
 * id back into its constant.
 */
package com.zalrinex.android.slapshot.core.model;

public enum SlapValidityCode
{
	Valid(0, "Valid"),
	RingOrIndexLongerThanMiddle(1, "RingOrIndexLongerThanMiddle"),
	RingOrIndexTooShort(2, "RingOrIndexTooShort"),
	HandednessWrong(3, "HandednessWrong"),
	IncorrectFingerCount(4, "IncorrectFingerCount"),
	NotAllFingersExist(5, "NotAllFingersExist"),
	LocationsInconsistentWithPrevious(6, "LocationsInconsistentWithPrevious"),
	FingersNotSpread(7, "FingersNotSpread"),
	Validating(8, "Validating"),
	Null(9, "Null");

	/**
	 * Compares id against each constant's id in turn. An id that matches none, such as 42, falls
	 * back to Valid, as 0 does.
	 */
	public static SlapValidityCode get(int id)
	{
		if (id == RingOrIndexLongerThanMiddle.getId())
		{
			return RingOrIndexLongerThanMiddle;
		}
		else if (id == RingOrIndexTooShort.getId())
		{
			return RingOrIndexTooShort;
		}
		else if (id == HandednessWrong.getId())
		{
			return HandednessWrong;
		}
		else if (id == IncorrectFingerCount.getId())
		{
			return IncorrectFingerCount;
		}
		else if (id == NotAllFingersExist.getId())
		{
			return NotAllFingersExist;
		}
		else if (id == LocationsInconsistentWithPrevious.getId())
		{
			return LocationsInconsistentWithPrevious;
		}
		else if (id == FingersNotSpread.getId())
		{
			return FingersNotSpread;
		}
		else if(id == Validating.getId())
		{
			return Validating;
		}
		else if(id == Null.getId())
		{
			return Null;
		}
		else
		{
			return Valid;
		}
	}

	/**
	 * get matches on this id, so ids must stay unique, or get returns whichever matching constant
	 * it checks first.
	 */
	private int mId;
	private String mName;

	SlapValidityCode(int id, String name)
	{
		mId = id;
		mName = name;
	}

	public int getId()
	{
		return mId;
	}

	public String getName()
	{
		return mName;
	}
}
