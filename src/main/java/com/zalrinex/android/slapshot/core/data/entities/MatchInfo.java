/*
 * Summarizes one biometric match outcome: whether a match was found, the matched identity's name,
 * ID and threat level, a repository key and any error text. Each constructor fills these from a
 * different source: a bare error, stored repository values, a known identity, or a full result set
 * whose best entry decides the outcome. When only the summary was stored, the detailed results are
 * loaded lazily from the repository on first request.
 */
package com.zalrinex.android.slapshot.core.data.entities;

import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.core.data.IRecordsDataRepository;
import com.zalrinex.android.slapshot.core.matching.IBiometricMatchResult;
import com.zalrinex.android.slapshot.core.matching.IBiometricMatchResults;
import com.zalrinex.android.slapshot.core.matching.IIdentity;

public class MatchInfo {

    public String getError() {
        return mError;
    }

    public int getKey() {
        return mKey;
    }

    public String getMatchId() {
        return mMatchId;
    }

    public String getMatchIdentityName() {
        return mMatchIdentityName;
    }

    /**
     * Fetches and deserializes the detailed results from the repository only for a match that was
     * built with a repository and has no results yet, then caches them. For a non-match, or when
     * there is no repository, it returns whatever was passed in, which may be null.
     */
    public IBiometricMatchResults getMatchResults() {

        if (mMatchResults == null && mIsMatch && mRepo != null) {
            byte[] bytes = mRepo.getMatchResultData(this);
            mMatchResults = (IBiometricMatchResults) SerializationHelper.Deserialize(bytes);
        }
        return mMatchResults;
    }

    public ThreatLevel getMatchThreatLevel() {
        return mMatchThreatLevel;
    }

    public boolean isMatch() {
        return mIsMatch;
    }

    public MatchInfo(String error) {
        mKey = -1;
        mError = error;
        mIsMatch = false;
        mMatchIdentityName = null;
        mMatchId = null;
        mMatchThreatLevel = ThreatLevel.GREEN;
    }

    /**
     * Rebuilds a stored summary; repo is kept so that getMatchResults can load the details later.
     */
    public MatchInfo(int key, boolean isMatch, String matchIdentityName, String matchId, ThreatLevel matchThreatLevel, String error, IRecordsDataRepository repo) {
        mKey = key;
        mIsMatch = isMatch;
        mMatchIdentityName = matchIdentityName;
        mMatchId = matchId;
        mMatchThreatLevel = matchThreatLevel;
        mError = error;
        mRepo = repo;
    }

    public MatchInfo(IIdentity theIdentity) {
        mIsMatch = true;
        mMatchIdentityName = theIdentity.getName();
        mMatchId = theIdentity.getUniqueIdentifier();
        mKey = -1;
        mError = null;
        mMatchThreatLevel = ThreatLevel.GREEN;
    }

    public MatchInfo(IBiometricMatchResults theMatchInfo) {

        mMatchResults = theMatchInfo;

        IBiometricMatchResult best = mMatchResults == null ? null : mMatchResults.getBest();

        mKey = -1;
        if (best == null) {
            mIsMatch = false;
            mMatchIdentityName = null;
            mMatchId = null;
            mMatchThreatLevel = ThreatLevel.GREEN;
        }
        else if (best.getMatchScore() <= 0) {
            mIsMatch = false;
            IIdentity i = best.getMatchedIdentity();
            mMatchIdentityName = i == null ? null : i.getName();
            mMatchId = null;
            mMatchThreatLevel = ThreatLevel.GREEN;
        }
        else {
            mIsMatch = true;
            IIdentity i = best.getMatchedIdentity();
            mMatchIdentityName = i.getName();
            mMatchId = i.getUniqueIdentifier();
            mMatchThreatLevel = i.getThreatLevel();
        }
        // Joins all error messages with "; ", so errors "a" and "b" give "a; b"; with no errors,
        // mError stays null.
        String err = null;

        if (mMatchResults != null && mMatchResults.getHasErrors()) {
            for (String mErr : mMatchResults.getMatchErrors()) {
                err = err == null ? mErr : err + "; " + mErr;
            }
        }

        mError = err;
    }

    private final int mKey;
    private final boolean mIsMatch;
    private final String mMatchIdentityName;
    private final String mMatchId;
    private final ThreatLevel mMatchThreatLevel;
    private IRecordsDataRepository mRepo;
    private final String mError;
    private IBiometricMatchResults mMatchResults;
}
