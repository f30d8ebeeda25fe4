/*
 * Holds a capture type with the screen and subject orientation it was taken in, and turns that
 * orientation pair into a rotation that brings the image upright. Instances can be built directly
 * or from a RecordFile, whose stored meta supplies the orientations.
 */
package com.zalrinex.android.slapshot.core.model;

import android.graphics.Matrix;

import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureOrientation;
import com.zalrinex.android.slapshot.core.data.entities.ICameraRecordFileMeta;
import com.zalrinex.android.slapshot.core.data.entities.RecordFile;

public class SlapshotCharacteristics
{
	private int mCaptureType;
	private CaptureOrientation mScreenOrientation;
	private CaptureOrientation mSubjectOrientation;

	public SlapshotCharacteristics(int captureType, CaptureOrientation screenOrientation, CaptureOrientation subjectOrientation)
	{
		mCaptureType = captureType;
		mScreenOrientation = screenOrientation;
		mSubjectOrientation = subjectOrientation;
	}

	public int getCaptureType()
	{
		return mCaptureType;
	}

	/**
	 * Returns the rotation for the current screen and subject orientations,
	 * or null when no rotation is needed.
	 */
	public Matrix getOrientUprightTransform()
	{
		// With an upright screen the angles sit a quarter turn from the other case:
		// UPRIGHT/UPRIGHT gives 90, while any other screen with an UPRIGHT subject gives 0. A
		// subject orientation outside the four listed also leaves 0.
		int degreesToRotate = 0;
		if (mScreenOrientation == CaptureOrientation.UPRIGHT)
		{
			if (mSubjectOrientation == CaptureOrientation.UPRIGHT)
			{
				degreesToRotate = 90;
			}
			else if (mSubjectOrientation == CaptureOrientation.UPSIDEDOWN)
			{
				degreesToRotate = -90;
			}
			else if (mSubjectOrientation == CaptureOrientation.CW90)
			{
				degreesToRotate = 0;
			}
			else if (mSubjectOrientation == CaptureOrientation.CC90)
			{
				degreesToRotate = 180;
			}
		}
		else
		{
			if (mSubjectOrientation == CaptureOrientation.UPRIGHT)
			{
				degreesToRotate = 0;
			}
			else if (mSubjectOrientation == CaptureOrientation.UPSIDEDOWN)
			{
				degreesToRotate = 180;
			}
			else if (mSubjectOrientation == CaptureOrientation.CW90)
			{
				degreesToRotate = -90;
			}
			else if (mSubjectOrientation == CaptureOrientation.CC90)
			{
				degreesToRotate = 90;
			}
		}

		if (degreesToRotate != 0)
		{
			Matrix matrix = new Matrix();
			// postRotate turns about the origin, so callers mapping image coordinates must add any
			// translation themselves.
			matrix.postRotate(degreesToRotate);

			return matrix;
		}
		else
		{
			return null;
		}
	}

	public CaptureOrientation getScreenOrientation()
	{
		return mScreenOrientation;
	}

	public CaptureOrientation getSubjectOrientation()
	{
		return mSubjectOrientation;
	}

	public static SlapshotCharacteristics getSlapshotCharacteristics(int captureType, CaptureOrientation screenOrientation, CaptureOrientation subjectOrientation)
	{
		return new SlapshotCharacteristics(captureType, screenOrientation, subjectOrientation);
	}

	public static SlapshotCharacteristics getSlapshotCharacteristics(RecordFile recordFile)
	{
		// Both orientations default to UPRIGHT when the record has no data or deserialization
		// yields null, and getOrientUprightTransform then returns a 90 degree rotation. The
		// capture type always comes from the RecordFile, never from the meta.
		byte[] recordFileBinary = recordFile.getData();

		CaptureOrientation screenOrientation = CaptureOrientation.UPRIGHT;
		CaptureOrientation subjectOrientation = CaptureOrientation.UPRIGHT;

		if (recordFileBinary != null)
		{
			ICameraRecordFileMeta slapRecordFileMeta = (ICameraRecordFileMeta)SerializationHelper.Deserialize(recordFileBinary);
			if (slapRecordFileMeta != null)
			{
				screenOrientation = slapRecordFileMeta.getCaptureScreenOrientation();
				subjectOrientation = slapRecordFileMeta.getCaptureSubjectOrientation();
			}
		}

		return new SlapshotCharacteristics(recordFile.getCaptureType(), screenOrientation, subjectOrientation);
	}
}
