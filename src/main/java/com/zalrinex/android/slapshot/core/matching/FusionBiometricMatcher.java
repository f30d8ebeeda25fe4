/*
 * Runs one query against several matchers and merges what they return into a single result set.
 * The blocking match and verify methods call each matcher in list order. A matcher that throws
 * adds its exception message to the error list instead of stopping the loop. The callback form
 * starts every matcher, collects results as each finishes, and calls the caller's callback once
 * every matcher has reported. Results are joined in arrival order and not re-ranked here.
 */
package com.zalrinex.android.slapshot.core.matching;

import com.zalrinex.core.util.ProgressState;

import java.util.ArrayList;
import java.util.List;

public class FusionBiometricMatcher implements IBiometricMatcher {
    private List<IBiometricMatcher> mMatchers;

    public FusionBiometricMatcher(List<IBiometricMatcher> matchers) {
        this.mMatchers = matchers;
    }

    /**
     * If one matcher fails, the results the other matchers returned before or after it are still
     * kept.
     */
    public IBiometricMatchResults RunMatchQuery(IBiometricMatchQuery query) {
        List<String> mergedErrors = new ArrayList();
        List<IBiometricMatchResult> mergedResults = new ArrayList();
        for (IBiometricMatcher matcher : this.mMatchers) {
            IBiometricMatchResults results;
            try {
                results = matcher.RunMatchQuery(query);
                mergedResults.addAll(results.getMatchResults());
                if (results.getHasErrors()) {
                    mergedErrors.addAll(results.getMatchErrors());
                }
            } catch (Exception ex) {
                mergedErrors.add(ex.getMessage());
            }
        }
        return new BiometricMatchResults(mergedResults, mergedErrors);
    }

    /**
     * Follows the same merge and error rules as RunMatchQuery, but for one-to-one verification.
     */
    public IBiometricMatchResults RunVerifyQuery(IBiometricVerifyQuery query) {
        List<String> mergedErrors = new ArrayList();
        List<IBiometricMatchResult> mergedResults = new ArrayList();
        for (IBiometricMatcher matcher : this.mMatchers) {
            IBiometricMatchResults results;
            try {
                results = matcher.RunVerifyQuery(query);
                mergedResults.addAll(results.getMatchResults());
                if (results.getHasErrors()) {
                    mergedErrors.addAll(results.getMatchErrors());
                }
            } catch (Exception ex) {
                mergedErrors.add(ex.getMessage());
            }
        }
        return new BiometricMatchResults(mergedResults, mergedErrors);
    }

    public void RunMatchQuery(IBiometricMatchQuery query, final IBiometricMatchCallback callback) {
        // Sized to the number of matchers, so completion means that many callbacks have arrived.
        final ProgressState progressState = new ProgressState(this.mMatchers.size());
        final Object waitLock = new Object();
        final List<IBiometricMatchResult> mergedResults = new ArrayList();
        final List<String> errors = new ArrayList();
        // With no matchers, no callback would ever arrive, so the caller is completed at once with
        // empty lists.
        if (this.mMatchers.isEmpty()) {
            callback.onComplete(new BiometricMatchResults(mergedResults, errors));
            return;
        }
        for (IBiometricMatcher matcher : this.mMatchers) {
            matcher.RunMatchQuery(query, new IBiometricMatchCallback() {
                public void onComplete(IBiometricMatchResults results) {
                    // Merging and counting share one lock, so callbacks that overlap cannot
                    // interleave list additions or miss an increment. With 3 matchers, whichever
                    // callback arrives third triggers the outer callback.
                    synchronized (waitLock) {
                        mergedResults.addAll(results.getMatchResults());
                        if (results.getHasErrors()) {
                            errors.addAll(results.getMatchErrors());
                        }
                        progressState.complete++;
                        tryComplete();
                    }
                }

                void tryComplete() {
                    if (progressState.completed()) {
                        callback.onComplete(new BiometricMatchResults(mergedResults, errors));
                    }
                }
            });
        }
    }
}
