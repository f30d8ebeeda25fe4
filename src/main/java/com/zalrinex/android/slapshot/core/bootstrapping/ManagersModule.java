/*
 * Dagger module exposing a caller-supplied IPermissionsManager and ILocationManager, so both are
 * built outside the graph and shared by every class that injects them.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.core.util.IPermissionsManager;
import com.zalrinex.core.location.ILocationManager;

import dagger.Provides;

/**
 *
 * Dagger Module for managers
 *
 */

@dagger.Module
public class ManagersModule {

    private IPermissionsManager mPermissionsManager;
    private ILocationManager mLocationManager;

    /**
     * Neither argument is checked here; a null permissions manager surfaces only when requested,
     * where its factory throws NullPointerException.
     */
    public ManagersModule(IPermissionsManager permissionsManager, ILocationManager locationManager) {
        mPermissionsManager = permissionsManager;
        mLocationManager = locationManager;
    }

    @Provides
    public IPermissionsManager providePermissionsManager() {
        return mPermissionsManager;
    }

    @Provides
    public ILocationManager provideLocationManager() {
        return mLocationManager;
    }
}
