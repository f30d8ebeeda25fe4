/*
 * Describes one finger capture: its capture type and tag, screen and subject orientation, routine
 * type, image ids, the fingertip rectangles found, the fingers declared missing and an optional
 * liveness result. Fingertip locations are added as detection runs. checkIfValid then judges them
 * against the capture type and the missing list and returns a SlapValidityCode. The same state
 * round-trips through two versioned formats: JSON through toJsonObject and fromJsonObject, and a
 * binary stream through writeObject and readObject. Each reader must take fields in the order its
 * writer emits them.
 */
package com.zalrinex.android.slapshot.core.model;

import android.graphics.Rect;
import android.util.Pair;

import com.zalrinex.android.core.serialization.IJsonSerializable;
import com.zalrinex.android.core.serialization.JsonSerializable;
import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureOrientation;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureType;
import com.zalrinex.android.slapshot.core.camera.capture.liveness.IFPLivenessOutput;
import com.zalrinex.android.slapshot.core.data.entities.FingerTypes;
import com.zalrinex.android.slapshot.core.data.entities.ICameraRecordFileMeta;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@JsonSerializable
public class SlapRecordFileMeta implements ICameraRecordFileMeta, Serializable, IJsonSerializable {
	/**
	 * toJsonObject writes this as __typeUUID, and the static block registers the JSON factory
	 * under it, so changing it stops stored JSON from being matched to this class.
	 */
	public static UUID TypeUUID = UUID.fromString("33252a74-c1fe-4304-b7aa-2639ea38eb48");
	/**
	 * Both writers emit this format version. Readers use it to skip fields absent from older data:
	 * the routine type from version 2, missing fingers from version 3, and liveness in the binary
	 * form from version 4.
	 */
	private static final int S_VERSION = 4;
	private static final long serialVersionUID = -1689424173733982825L;

	/**
	 * This array runs parallel to META_CATEGORIES_ABBR: the category at each index has its
	 * abbreviation at the same index, so reordering one requires reordering the other.
	 */
	public final static String[] META_CATEGORIES = new String[]{
			MetaCategories.NORMAL,
			MetaCategories.MISSING,
			MetaCategories.CANNOT_IMAGE
	};

	public final static String[] META_CATEGORIES_ABBR = new String[]{
			"N", //Normal
			"M", //Missing
			"CI" //Cannot Image
	};

	public static class MetaCategories {
		public static final String NORMAL = "Normal";
		public static final String MISSING = "Missing";
		public static final String CANNOT_IMAGE = "Cannot Image";

		/**
		 * Null and any string other than MISSING or CANNOT_IMAGE count as normal, so an unknown
		 * category such as "Other" returns true.
		 */
		public static boolean getIsNormal(String category) {
			return category == null ||
					(!category.equals(MISSING) && !category.equals(CANNOT_IMAGE));
		}
	}

	static {
		// This runs once when the class is initialised. The factory builds an empty instance and
		// relies on fromJsonObject to set its state.
		SerializationHelper.RegisterDeserializer(SlapRecordFileMeta.TypeUUID, json -> {
			SlapRecordFileMeta slapRecordFileMeta = new SlapRecordFileMeta();
			slapRecordFileMeta.fromJsonObject(json);
			return slapRecordFileMeta;
		});
	}

	/**
	 * Returns true when the two rectangles' vertical spans touch or intersect, with inclusive
	 * bounds; e.g. spans 10..50 and 50..90 overlap because 50 >= 50 and 10 <= 90. A null location
	 * on either side gives false.
	 */
	private boolean doFingersOverlapVertically(FingertipLocation loc1,
											   FingertipLocation loc2) {
		if ((loc1 != null) && (loc2 != null)) {
			Rect first = loc1.getLocation();
			Rect second = loc2.getLocation();
			if ((first.bottom >= second.top)
					&& (first.top <= second.bottom)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A finger declared missing counts as overlapping anything, so it never makes the consistency
	 * check in checkIfValid fail; only two present fingers are compared by their rectangles.
	 */
	private boolean doLocationsOverlap(Pair<Boolean, FingertipLocation> fingerFirst,
									   Pair<Boolean, FingertipLocation> fingerSecond) {
		return fingerFirst.first || fingerSecond.first ||
				doFingersOverlapVertically(fingerFirst.second, fingerSecond.second);
	}


	/**
	 * Pairs the missing flag with the first stored location of that type; either part may be set
	 * without the other.
	 */
	private Pair<Boolean, FingertipLocation> getFingertipLocationByType(String type) {
		FingertipLocation location = getLocationByType(type);
		boolean missing = isFingerTypeMissing(type);
		return new Pair<Boolean, FingertipLocation>(missing, location);
	}

	/**
	 * The type string is converted with FingerTypes.convert before lookup, because mMissingFingers
	 * holds converted codes, not names.
	 */
	private boolean isFingerTypeMissing(String type) {
		return this.mMissingFingers.contains(FingerTypes.convert(type));
	}

	/**
	 * True for a finger that was neither found nor declared missing, which checkIfValid reports as
	 * NotAllFingersExist.
	 */
	private boolean isNullAndNotExpectedMissing(Pair<Boolean, FingertipLocation> f) {
		return (!f.first && (f.second == null));
	}
	private String mCaptureTypeTag;
	/**
	 * Only locations that passed isValid are kept here, since both AddFingertipLocation overloads
	 * filter on it.
	 */
	private ArrayList<FingertipLocation> mFingertipLocations;
	private CaptureOrientation mCaptureScreenOrientation;
	private CaptureOrientation mCaptureSubjectOrientation;
	private int mCaptureType;
	private SlapCaptureRoutineType mSlapCaptureRoutineType;
	private String mImageStateId;
	private String mImageId;

	/**
	 * Codes of the fingers declared missing; each entry lowers the finger count checkIfValid
	 * expects by one. The no-argument constructor leaves this and the location list null until
	 * fromJsonObject, readObject or a setter fills them.
	 */
	private List<Integer> mMissingFingers;
	private IFPLivenessOutput mFpLivenessOutput;

	public SlapRecordFileMeta() {
	}

	public SlapRecordFileMeta(String captureTypeTag, CaptureOrientation captureScreenOrientation,
							  CaptureOrientation captureSubjectOrientation, int captureType,
							  String imageStateId, String imageId) {
		this(captureTypeTag, captureScreenOrientation, captureSubjectOrientation, captureType,
				SlapCaptureRoutineType.DEFAULT, imageStateId, imageId);
	}

	/**
	 * Starts with empty fingertip and missing lists and no liveness output, so the object is ready
	 * for AddFingertipLocation and checkIfValid.
	 */
	public SlapRecordFileMeta(String captureTypeTag, CaptureOrientation captureScreenOrientation,
							  CaptureOrientation captureSubjectOrientation, int captureType,
							  SlapCaptureRoutineType slapCaptureRoutineType, String imageStateId,
							  String imageId) {
		mFingertipLocations = new ArrayList<FingertipLocation>();

		mCaptureTypeTag = captureTypeTag;
		mCaptureScreenOrientation = captureScreenOrientation;
		mCaptureSubjectOrientation = captureSubjectOrientation;
		mCaptureType = captureType;
		mSlapCaptureRoutineType = slapCaptureRoutineType;
		mImageStateId = imageStateId;
		mImageId = imageId;

		mMissingFingers = new ArrayList<>();
		mFpLivenessOutput = null;
	}

	/**
	 * The capture type tag is stamped as the location's source before the isValid check; a
	 * location that fails the check is dropped without notice.
	 */
	public void AddFingertipLocation(FingertipLocation fingertipLocation) {
		fingertipLocation.setSource(mCaptureTypeTag);
		if (fingertipLocation.isValid())
			mFingertipLocations.add(fingertipLocation);
	}

	/**
	 * Builds the location with this capture's image state id and image id, and returns it whether
	 * or not isValid let it into the list, so callers can inspect a rejected one.
	 */
	public FingertipLocation AddFingertipLocation(String fingerType, Rect location, float confidence) {
		FingertipLocation fingertipLocation = new FingertipLocation(fingerType, location, confidence,
				mImageStateId, mImageId);
		if (fingertipLocation.isValid())
			mFingertipLocations.add(fingertipLocation);
		return fingertipLocation;
	}

	public void ClearFingertipLocations() {
		mFingertipLocations.clear();
	}

	/**
	 * Checks run in a fixed order and the first failure wins. LEFT_SLAP and RIGHT_SLAP check
	 * count, presence, vertical consistency, then handedness; THUMBS checks presence, then count;
	 * single-finger captures need exactly one location. Any other capture type goes straight to
	 * the optional spread check.
	 */
	public SlapValidityCode checkIfValid(boolean checkSpread) {

		if (mFingertipLocations == null) {
			return SlapValidityCode.IncorrectFingerCount;
		}

		int actualFingerCount = mFingertipLocations.size();

		// 0: left hand, 1: right hand
		if ((mCaptureType == CaptureType.LEFT_SLAP) ||
				(mCaptureType == CaptureType.RIGHT_SLAP)) {
			// The expected count is four minus the declared missing fingers; e.g. one missing
			// finger means exactly three locations must be stored.
			int fingerCount = 4;
			if (mMissingFingers != null) {
				fingerCount = 4 - mMissingFingers.size();
			}
			if (actualFingerCount != fingerCount) {
				return SlapValidityCode.IncorrectFingerCount;
			} else {
				// Check finger presence, relative heights and handedness
				Pair<Boolean, FingertipLocation> fingerMiddle, fingerIndex, fingerRing, fingerLittle;
				if (mCaptureType == CaptureType.LEFT_SLAP) {
					fingerMiddle = getFingertipLocationByType("LMiddle");
					fingerIndex = getFingertipLocationByType("LIndex");
					fingerRing = getFingertipLocationByType("LRing");
					fingerLittle = getFingertipLocationByType("LLittle");
				} else {
					fingerMiddle = getFingertipLocationByType("RMiddle");
					fingerIndex = getFingertipLocationByType("RIndex");
					fingerRing = getFingertipLocationByType("RRing");
					fingerLittle = getFingertipLocationByType("RLittle");
				}

				// This runs only after the count matches. It catches the case where the right
				// number of locations exists but an expected finger type is absent, e.g. two
				// locations share one type.
				if (isNullAndNotExpectedMissing(fingerMiddle) ||
						isNullAndNotExpectedMissing(fingerIndex) ||
						isNullAndNotExpectedMissing(fingerRing) ||
						isNullAndNotExpectedMissing(fingerLittle)) {
					return SlapValidityCode.NotAllFingersExist;
				}

				// Each of index, ring and middle must vertically overlap at least one of the other
				// two; the little finger takes no part in this check.
				boolean looksConsistent =
						(doLocationsOverlap(fingerIndex, fingerRing) ||
								doLocationsOverlap(fingerIndex, fingerMiddle)) &&
								(doLocationsOverlap(fingerRing, fingerIndex) ||
										doLocationsOverlap(fingerRing, fingerMiddle)) &&
								(doLocationsOverlap(fingerMiddle, fingerIndex) ||
										doLocationsOverlap(fingerMiddle, fingerRing));

				if (!looksConsistent) {
					return SlapValidityCode.RingOrIndexTooShort;
				}

				// This applies only when neither index nor little is declared missing, and the
				// presence check guarantees their locations are non-null here. It fails if the
				// index top lies below the little finger's vertical midpoint: a little top of 100
				// and height of 60 give a midpoint of 130, so an index top of 140 returns
				// HandednessWrong.
				if (!fingerIndex.first && !fingerLittle.first) {
					double indexHighY = fingerIndex.second.getLocation().top;
					double littleLowY = fingerLittle.second.getLocation().top + fingerLittle.second.getLocation().height() * 0.5;
					if (indexHighY > littleLowY) {
						return SlapValidityCode.HandednessWrong;
					}
				}
			}
		} else if (mCaptureType == CaptureType.THUMBS) { // both thumbs
			Pair<Boolean, FingertipLocation> firstThumb = getFingertipLocationByType("LThumb");
			Pair<Boolean, FingertipLocation> secondThumb = getFingertipLocationByType("RThumb");
			// Two thumbs are expected, minus any declared missing. Here presence is checked before
			// the count, the reverse of the slap branch.
			int count = 2;
			if (mMissingFingers != null) {
				count -= mMissingFingers.size();
			}

			if (isNullAndNotExpectedMissing(firstThumb) ||
					isNullAndNotExpectedMissing(secondThumb)) {
				return SlapValidityCode.NotAllFingersExist;
			}

			if (actualFingerCount != count) {
				return SlapValidityCode.IncorrectFingerCount;
			}
		} else if (CaptureType.IsSingleFingerCapture(mCaptureType)) {
			if (actualFingerCount != 1) {
				return SlapValidityCode.IncorrectFingerCount;
			}
		}
		// When spread is checked, any stored location that reports fingers not spread fails the
		// whole capture, after all shape checks have passed.
		if (checkSpread) {
			for (FingertipLocation l : mFingertipLocations) {
				if (!l.getFingersSpread()) {
					return SlapValidityCode.FingersNotSpread;
				}
			}
		}
		return SlapValidityCode.Valid;
	}

	/**
	 * Replaces this list's contents with the other meta's location objects themselves, not the
	 * copies clone() makes, so a later change to a shared location shows in both. A null meta or a
	 * null list leaves this list empty.
	 */
	public void copyFingertipLocations(SlapRecordFileMeta meta) {
		mFingertipLocations.clear();
		if (meta != null) {
			List<FingertipLocation> locations = meta.getFingertipLocations();
			if (locations != null) {
				for (FingertipLocation l : locations) {
					mFingertipLocations.add(l);
				}
			}
		}
	}

	@Override
	public void fromJsonObject(JSONObject json) throws JSONException {
		// The __version value gates fields that were added after version 1.
		int version = json.getInt("__version");
		mCaptureTypeTag = json.getString("CaptureTypeTag");

		mFingertipLocations = new ArrayList<FingertipLocation>();
		JSONArray fingertipLocationsJsonArray = json.getJSONArray("FingertipLocations");

		for (int i = 0; i < fingertipLocationsJsonArray.length(); i++) {
			FingertipLocation fingertipLocation = (FingertipLocation)SerializationHelper
					.Deserialize(fingertipLocationsJsonArray.getJSONObject(i));
			mFingertipLocations.add(fingertipLocation);
		}

		mCaptureScreenOrientation = CaptureOrientation.get(json.getInt("CaptureScreenOrientation"));
		mCaptureSubjectOrientation = CaptureOrientation.get(json.getInt("CaptureSubjectOrientation"));
		mCaptureType = json.getInt("CaptureType");

		// SlapCaptureRoutineType was added in version 2
		if (version > 1) {
			mSlapCaptureRoutineType = SlapCaptureRoutineType.fromId(json.getInt("SlapCaptureRoutineType"));
		} else {
			mSlapCaptureRoutineType = SlapCaptureRoutineType.DEFAULT;
		}

		// optString and optJSONObject let older or partial JSON omit these keys without a
		// JSONException.
		mImageStateId = json.optString("ImageStateId");
		mImageId = json.optString("ImageId");

		List<Integer> missingFingers = new ArrayList<>();
		// Before version 3 no missing list was stored, so it is read as empty and every finger is
		// expected.
		if (version > 2) {
			JSONArray jsonMissingFingers = json.getJSONArray("MissingFingers");
			for (int i = 0; i < jsonMissingFingers.length(); i++) {
				missingFingers.add(jsonMissingFingers.getInt(i));
			}
		}
		mMissingFingers = missingFingers;

		// The liveness output is set only when the key is present, and it is rebuilt through
		// SerializationHelper like the fingertip entries.
		JSONObject livenessObj = json.optJSONObject("FpLivenessOutput");
		if(livenessObj != null){
			mFpLivenessOutput = (IFPLivenessOutput) SerializationHelper.Deserialize(livenessObj);
		}
	}

	@Override
	public CaptureOrientation getCaptureScreenOrientation() {
		return mCaptureScreenOrientation;
	}

	@Override
	public CaptureOrientation getCaptureSubjectOrientation() {
		return mCaptureSubjectOrientation;
	}

	@Override
	public int getCaptureType() {
		return mCaptureType;
	}

	public String getCaptureTypeTag() {
		return mCaptureTypeTag;
	}

	public List<FingertipLocation> getFingertipLocations() {
		return mFingertipLocations;
	}

	public IFPLivenessOutput getFpLivenessOutput(){
		return mFpLivenessOutput;
	}

	@Override
	public String getImageId() {
		return mImageId;
	}

	@Override
	public String getImageStateId() {
		return mImageStateId;
	}

	/**
	 * A linear search that returns the first location whose type string matches exactly, or null;
	 * with duplicate types only the first is seen.
	 */
	public FingertipLocation getLocationByType(String type) {
		for (FingertipLocation l : mFingertipLocations) {
			if (l.getFingerType().equals(type)) {
				return l;
			}
		}
		return null;
	}

	public List<Integer> getMissingFingers() {
		return mMissingFingers;
	}

	public SlapCaptureRoutineType getSlapCaptureRoutineType() {
		return mSlapCaptureRoutineType;
	}

	/**
	 * Reads the layout written by writeObject field by field, so any change to one side needs the
	 * same change to the other plus a new version gate here. An IOException or
	 * ClassNotFoundException is printed and stops reading, which leaves set only the fields read
	 * so far.
	 */
	public void readObject(ObjectInputStream in) {
		try {
			int version = in.readInt();
			mCaptureTypeTag = SerializationHelper.ReadString(in);

			mFingertipLocations = new ArrayList<FingertipLocation>();
			int fingertipLocationsCount = in.readInt();
			for (int i = 0; i < fingertipLocationsCount; i++) {
				mFingertipLocations.add((FingertipLocation)in.readObject());
			}

			mCaptureScreenOrientation = CaptureOrientation.get(in.readInt());
			mCaptureSubjectOrientation = CaptureOrientation.get(in.readInt());
			mCaptureType = in.readInt();

			// SlapCaptureRoutineType was added in version 2
			if (version > 1) {
				mSlapCaptureRoutineType = SlapCaptureRoutineType.fromId(in.readInt());
			} else {
				mSlapCaptureRoutineType = SlapCaptureRoutineType.DEFAULT;
			}

			mImageStateId = SerializationHelper.ReadString(in);
			mImageId = SerializationHelper.ReadString(in);

			List<Integer> missingFingers = new ArrayList<>();
			// Older streams leave the missing list empty, and those before version 4 leave the
			// liveness output unchanged.
			if (version > 2) {
				int missingFingersSize = in.readInt();
				missingFingers = new ArrayList<Integer>();
				for (int i = 0; i < missingFingersSize; i++) {
					missingFingers.add(in.readInt());
				}
			}
			mMissingFingers = missingFingers;

			if (version > 3) {
				boolean hasFpLivenessOutput = in.readBoolean();
				if (hasFpLivenessOutput) {
					mFpLivenessOutput = (IFPLivenessOutput) in.readObject();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void setFpLivenessOutput(IFPLivenessOutput outPut){
		this.mFpLivenessOutput = outPut;
	}

	/**
	 * Null is replaced with an empty list so that checkIfValid and both writers can iterate it.
	 */
	public void setMissingFingers(List<Integer> missingFingers) {
		mMissingFingers = missingFingers;
		if (mMissingFingers == null) {
			mMissingFingers = new ArrayList<>();
		}
	}

	@Override
	public JSONObject toJsonObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("__typeUUID", TypeUUID.toString());
		json.put("__version", S_VERSION);
		json.put("CaptureTypeTag", mCaptureTypeTag);

		JSONArray fingertipLocationsJsonArray = new JSONArray();
		for (FingertipLocation l : mFingertipLocations) {
			fingertipLocationsJsonArray.put(l.toJsonObject());
		}
		json.put("FingertipLocations", fingertipLocationsJsonArray);

		json.put("CaptureScreenOrientation", mCaptureScreenOrientation.getID());
		json.put("CaptureSubjectOrientation", mCaptureSubjectOrientation.getID());
		json.put("CaptureType", mCaptureType);
		json.put("SlapCaptureRoutineType", mSlapCaptureRoutineType.getId());
		json.putOpt("ImageStateId", mImageStateId);
		json.putOpt("ImageId", mImageId);
		JSONArray missingFingers = new JSONArray();
		for (Integer missingFinger : mMissingFingers) {
			missingFingers.put(missingFinger.intValue());
		}
		json.putOpt("MissingFingers", missingFingers);

		if(mFpLivenessOutput instanceof IJsonSerializable)
			json.putOpt("FpLivenessOutput", ((IJsonSerializable) mFpLivenessOutput).toJsonObject());

		return json;
	}

	@Override
	public String toString() {
		// Starts with the capture type tag and appends "#" plus each valid location's text, e.g. a
		// tag with two valid locations yields tag#loc1#loc2.
		String description = mCaptureTypeTag;
		for (FingertipLocation fingertipLocation : mFingertipLocations) {
			if (fingertipLocation.isValid()) {
				description += ("#" + fingertipLocation.toString());
			}
		}
		return description;
	}

	/**
	 * Layout: version, tag, location count and objects, two orientation ids, capture type, routine
	 * id, the two image ids, the missing count and codes, then a flag followed by the liveness
	 * object only when it is non-null. An IOException is printed and leaves the stream partly
	 * written.
	 */
	public void writeObject(ObjectOutputStream out) {
		try {
			out.writeInt(S_VERSION);
			SerializationHelper.WriteString(out, mCaptureTypeTag);

			out.writeInt(mFingertipLocations.size());
			for (FingertipLocation l : mFingertipLocations) {
				out.writeObject(l);
			}

			out.writeInt(mCaptureScreenOrientation.getID());
			out.writeInt(mCaptureSubjectOrientation.getID());
			out.writeInt(mCaptureType);
			out.writeInt(mSlapCaptureRoutineType.getId());
			SerializationHelper.WriteString(out, mImageStateId);
			SerializationHelper.WriteString(out, mImageId);

			out.writeInt(mMissingFingers.size());
			for (int i = 0; i < mMissingFingers.size(); i++) {
				out.writeInt(mMissingFingers.get(i));
			}
			if(mFpLivenessOutput == null){
				out.writeBoolean(false);
			}else{
				out.writeBoolean(true);
				out.writeObject(mFpLivenessOutput);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public SlapRecordFileMeta clone() {
		SlapRecordFileMeta clone = new SlapRecordFileMeta();
		clone.mFingertipLocations = new ArrayList<>();

		if(getFingertipLocations()!=null){
			for(FingertipLocation fingertipLocation:getFingertipLocations()){
				clone.mFingertipLocations.add(fingertipLocation.clone());
			}
		}

		clone.mCaptureTypeTag = this.mCaptureTypeTag;
		clone.mCaptureScreenOrientation = this.mCaptureScreenOrientation;
		clone.mCaptureSubjectOrientation = this.mCaptureSubjectOrientation;
		clone.mCaptureType= this.mCaptureType;
		clone.mSlapCaptureRoutineType= this.mSlapCaptureRoutineType;
		clone.mImageStateId = this.mImageStateId;
		clone.mImageId = this.mImageId;
		clone.mMissingFingers = this.mMissingFingers == null
				? new ArrayList<>() : new ArrayList<>(this.mMissingFingers);
		clone.mFpLivenessOutput = this.mFpLivenessOutput;

		return clone;
	}
}
