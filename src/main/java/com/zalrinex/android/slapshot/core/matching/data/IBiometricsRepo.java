package com.zalrinex.android.slapshot.core.matching.data;

import com.zalrinex.android.slapshot.core.matching.IBiometric;
import com.zalrinex.android.slapshot.core.matching.IFaceBiometric;
import com.zalrinex.android.slapshot.core.matching.IFingerprintBiometric;
import com.zalrinex.android.slapshot.core.matching.IIdentity;

import java.util.List;

/**
 * Biometrics storage keyed by identity. BiometricsRepo combines several of these: it sends writes
 * to every child and concatenates reads. So getCanMatchFace, getCanMatchFinger and isMutable
 * should answer for this repo alone, and results should not repeat another child's entries. As
 * BiometricsRepo shows, the single-argument insertBiometrics uses the identity itself as the
 * biometricsId.
 */
public interface IBiometricsRepo
{
    /**
     * Delete all biometrics
     */
    void clearAllBiometrics();

    /**
     * Close any open connections
     */
    void close();

    /**
     * Delete all biometrics associated with the identity
     *
     * @param identity
     * @throws Exception
     */
    void deleteBiometrics( IIdentity identity ) throws Exception;

    /**
     * Returns all the biometrics associated with the identity
     * @param identity
     * @return
     */
    List<IBiometric> getBiometrics( IIdentity identity );

    /**
     * True if the repo has been setup to match face biometrics
     * @return
     */
    boolean getCanMatchFace();

    /**
     * True if the repo has been setup to match finger biometrics
     * @return
     */
    boolean getCanMatchFinger();

    /**
     * Returns all the face biometrics associated with the identity
     * @param identity
     * @return
     */
    List<IFaceBiometric> getFaceBiometrics( IIdentity identity );

    /**
     * Returns all the finger biometrics associated with the identity
     * @param identity
     * @return
     */
    List<IFingerprintBiometric> getFingerprintBiometrics( IIdentity identity );

    /**
     * Inserts a new set of biometrics for the specified identity.
     *
     * Merges with an existing set if present.
     *
     * Will not overwrite any biometrics that were not from a slap.
     *
     * The identity id and name will be used to associate the biometrics.
     *
     * @param identity
     * @throws Exception
     */
    void insertBiometrics( IIdentity identity ) throws Exception;

    /**
     * Inserts a new set of biometrics for the specified identity.
     *
     * Merges with an existing set if present.
     *
     * Will not overwrite any biometrics that were not from a slap.
     *
     * The identity id and name will be used to associate the biometrics.
     *
     * @param identity
     * @param biometricsId
     * @throws Exception
     */
    void insertBiometrics( IIdentity identity, IIdentity biometricsId ) throws Exception;

    /**
     * True if the biometrics can be changed
     * @return
     */
    boolean isMutable();

    /**
     * True if the repo is successfully connected to it's source
     * @return
     */
    boolean getIsConnected();

    /**
     * Returns a string describing the connection error. Will return null if there is no connection error.
     * @return
     */
    String getConnectionError();
}
