/*
 * Represents a person built from a record who is not stored in any database, holding fingerprint
 * and face biometrics captured for that person. The constructor joins fingerprints and then faces
 * into one biometrics list, stamps the current time as the submission time, and builds a profile
 * thumbnail from the first face, if any. Name, personal info and threat level are read from the
 * record on each call rather than copied.
 */
package com.zalrinex.android.slapshot.core.matching;

import com.zalrinex.android.core.helpers.ThumbnailHelper;
import com.zalrinex.android.slapshot.core.data.entities.PersonalInfo;
import com.zalrinex.android.slapshot.core.data.entities.Record;
import com.zalrinex.android.slapshot.core.data.entities.ThreatLevel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UnenrolledIdentity implements IIdentity {
    private final List<IBiometric> mAllBiometrics;
    private final List<IFaceBiometric> mFaces;
    private final List<IFingerprintBiometric> mFingerprints;
    private byte[] mProfileThumbnailData;
    private final Record mRecord;
    private final String mUniqueIdentifier;

    public UnenrolledIdentity(Record record, List<IFingerprintBiometric> fingerprints, List<IFaceBiometric> faces) {
        this(record.getId(), record, fingerprints, faces);
    }

    /**
     * Both lists are iterated here, so neither may be null. The combined list puts every
     * fingerprint before any face. For example, 4 fingerprints and 1 face give a 5-element list
     * with the face last.
     */
    public UnenrolledIdentity(String uniqueIdentifier, Record record, List<IFingerprintBiometric> fingerprints, List<IFaceBiometric> faces) {
        this.mUniqueIdentifier = uniqueIdentifier;
        this.mRecord = record;
        this.mFingerprints = fingerprints;
        this.mFaces = faces;
        List<IBiometric> allBiometrics = new ArrayList();
        for (IFingerprintBiometric fingerprint : fingerprints) {
            allBiometrics.add(fingerprint);
        }
        for (IFaceBiometric face : faces) {
            allBiometrics.add(face);
        }
        this.mAllBiometrics = allBiometrics;
        // The submission time is set when the object is built, not when the record was created.
        this.mDateSubmittedInMillis = System.currentTimeMillis();
        // The thumbnail is set through the public setter, so callers can replace it later.
        setProfileThumbnail(getProfileThumbnailFromFaceBiometrics(faces));
    }

    private byte[] getProfileThumbnailFromFaceBiometric(IFaceBiometric face) {
        // The thumbnail is built from the face's source file.
        return ThumbnailHelper.getThumbnailBytesForFaceImage(face.getSourceFile());
    }

    private byte[] getProfileThumbnailFromFaceBiometrics(List<IFaceBiometric> faces) {
        // With no faces, the profile thumbnail stays null.
        if (faces == null || faces.size() == 0) {
            return null;
        }
        // Only the first face is used; any others do not affect the thumbnail.
        return getProfileThumbnailFromFaceBiometric(faces.get(0));
    }

    public List<IBiometric> getBiometrics() {
        return this.mAllBiometrics;
    }

    public String getDatabaseName() {
        // Returns the fixed name "none", since this identity is not stored in any database.
        return "none";
    }

    /**
     * Assigned once in the constructor and exposed both as a Date and as raw milliseconds.
     */
    private long mDateSubmittedInMillis;

    public Date getDateSubmitted() {
        return new Date(this.mDateSubmittedInMillis);
    }

    public long getDateSubmittedInMillis() {
        return this.mDateSubmittedInMillis;
    }

    public List<IFaceBiometric> getFaceBiometrics() {
        return this.mFaces;
    }

    public List<IFingerprintBiometric> getFingerprintBiometrics() {
        return this.mFingerprints;
    }

    public boolean getIsMutableSource() {
        // Always reports a mutable source.
        return true;
    }

    public PersonalInfo getMeta() {
        return this.mRecord.getPersonalInfo();
    }

    public String getName() {
        // Reads the record's personal info on every call.
        return this.mRecord.getPersonalInfo().getFullName();
    }

    public byte[] getProfileThumbnail() {
        return this.mProfileThumbnailData;
    }

    /**
     * This accessor is not part of IIdentity, so callers need the concrete type to reach the
     * underlying record.
     */
    public Record getRecord() {
        return this.mRecord;
    }

    public ThreatLevel getThreatLevel() {
        // Falls back to GREEN when the record has no personal info.
        return this.mRecord.getPersonalInfo() == null ? ThreatLevel.GREEN : this.mRecord.getPersonalInfo().getThreatLevel();
    }

    public String getUniqueIdentifier() {
        return this.mUniqueIdentifier;
    }

    public void setProfileThumbnail(byte[] profileThumbnailData) {
        this.mProfileThumbnailData = profileThumbnailData;
    }
}
