/*
 * A person as seen by the matchers: all biometrics plus the face and fingerprint subsets, personal
 * info, name, threat level, submission time as a Date and in milliseconds, a unique identifier,
 * the source database name, whether the source is mutable, and a profile thumbnail that can be
 * set.
 */
package com.zalrinex.android.slapshot.core.matching;

import com.zalrinex.android.slapshot.core.data.entities.PersonalInfo;
import com.zalrinex.android.slapshot.core.data.entities.ThreatLevel;

import java.util.Date;
import java.util.List;

public interface IIdentity {
    List<IBiometric> getBiometrics();

    String getDatabaseName();

    Date getDateSubmitted();

    long getDateSubmittedInMillis();

    List<IFaceBiometric> getFaceBiometrics();

    List<IFingerprintBiometric> getFingerprintBiometrics();

    boolean getIsMutableSource();

    PersonalInfo getMeta();

    String getName();

    byte[] getProfileThumbnail();

    ThreatLevel getThreatLevel();

    String getUniqueIdentifier();

    void setProfileThumbnail(byte[] profileThumbnail);
}
