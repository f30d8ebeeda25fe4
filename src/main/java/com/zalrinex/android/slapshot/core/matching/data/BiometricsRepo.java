/*
 * Combines a list of child biometrics repositories behind one IBiometricsRepo and forwards each
 * call to every child in list order. Clear, close, delete and insert calls go to all children.
 * List queries join the children's results into one list. Capability checks return true as soon as
 * one child reports true. Connection state is not taken from the children: the combined repo
 * always reports connected with no error.
 */
package com.zalrinex.android.slapshot.core.matching.data;

import com.zalrinex.android.slapshot.core.matching.IBiometric;
import com.zalrinex.android.slapshot.core.matching.IFaceBiometric;
import com.zalrinex.android.slapshot.core.matching.IFingerprintBiometric;
import com.zalrinex.android.slapshot.core.matching.IIdentity;

import java.util.ArrayList;
import java.util.List;

public class BiometricsRepo implements IBiometricsRepo
{
    //region Fields

    private final List<IBiometricsRepo> mChildRepos;

    //endregion

    //region Constructors

    public BiometricsRepo( List<IBiometricsRepo> childRepos )
    {
        // The list is stored as given, so later changes to it change which children receive calls.
        mChildRepos = childRepos;
    }

    //endregion

    //region IBiometricsRepo

    @Override
    public void clearAllBiometrics()
    {
        for ( IBiometricsRepo biometricsRepo : mChildRepos )
        {
            biometricsRepo.clearAllBiometrics();
        }
    }

    @Override
    public void close()
    {
        for ( IBiometricsRepo biometricsRepo : mChildRepos )
        {
            biometricsRepo.close();
        }
    }

    @Override
    public void deleteBiometrics( IIdentity identity ) throws Exception
    {
        for ( IBiometricsRepo biometricsRepo : mChildRepos )
        {
            // An exception from one child ends the loop, so earlier children have already deleted
            // and later ones are left untouched.
            biometricsRepo.deleteBiometrics( identity );
        }
    }

    @Override
    public List<IBiometric> getBiometrics( IIdentity identity )
    {
        // Results are appended in child order, so the first child's entries come first; with no
        // children the list is empty.
        List<IBiometric> rv = new ArrayList<IBiometric>();

        for ( IBiometricsRepo biometricsRepo : mChildRepos )
        {
            rv.addAll( biometricsRepo.getBiometrics( identity ) );
        }

        return rv;
    }

    @Override
    public boolean getCanMatchFace()
    {
        // True if any child can match faces; false when there are no children.
        for ( IBiometricsRepo biometricsRepo : mChildRepos )
        {
            if ( biometricsRepo.getCanMatchFace() )
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean getCanMatchFinger()
    {
        for ( IBiometricsRepo biometricsRepo : mChildRepos )
        {
            if ( biometricsRepo.getCanMatchFinger() )
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public List<IFaceBiometric> getFaceBiometrics( IIdentity identity )
    {
        List<IFaceBiometric> rv = new ArrayList<IFaceBiometric>();

        for ( IBiometricsRepo biometricsRepo : mChildRepos )
        {
            rv.addAll( biometricsRepo.getFaceBiometrics( identity ) );
        }

        return rv;
    }

    @Override
    public List<IFingerprintBiometric> getFingerprintBiometrics( IIdentity identity )
    {
        List<IFingerprintBiometric> rv = new ArrayList<IFingerprintBiometric>();

        for ( IBiometricsRepo biometricsRepo : mChildRepos )
        {
            rv.addAll( biometricsRepo.getFingerprintBiometrics( identity ) );
        }

        return rv;
    }

    @Override
    public void insertBiometrics( IIdentity identity ) throws Exception
    {
        // Uses the identity as its own biometrics id, so both arguments reach each child as the
        // same object.
        insertBiometrics( identity, identity );
    }

    @Override
    public void insertBiometrics( IIdentity identity, IIdentity biometricsId ) throws Exception
    {
        for ( IBiometricsRepo biometricsRepo : mChildRepos )
        {
            // As with delete, a throwing child stops the insert for every child after it.
            biometricsRepo.insertBiometrics( identity, biometricsId );
        }
    }

    @Override
    public boolean isMutable()
    {
        // True if at least one child can be changed, even if the others cannot.
        for ( IBiometricsRepo biometricsRepo : mChildRepos )
        {
            if ( biometricsRepo.isMutable() )
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean getIsConnected()
    {
        // Fixed values that do not consult the children, so a child's connection error is not
        // reported here.
        return true;
    }

    @Override
    public String getConnectionError()
    {
        return null;
    }

    //endregion
}
