/*
 * Tracks whether a Wi-Fi or cellular connection is up and pushes changes to a single listener.
 * register seeds the flag from the active network, then a system callback keeps a set of live
 * networks and updates the flag as they appear and vanish. isConnected registers lazily, and every
 * shared field is read and written under mLock.
 */
package com.zalrinex.android.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.zalrinex.core.network.INetworkMonitor;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Semantics: Original state is assumed as disconnected.  Calls to unregister
 * while not registered only reset the state.
 */
public class AndroidNetworkMonitor implements INetworkMonitor {

	private ConnectivityManager.NetworkCallback mNetworkCallback;
	private boolean mConnected;
	private boolean mRegistered;
	private Context mContext;
	private ConnectivityManager mConnectivityManager;
	private Consumer<Boolean> mCurrentMonitor;
	/**
	 * Networks reported available and not yet lost; onLost treats a non-empty set as still
	 * connected.
	 */
	private final Set<Network> mAvailableNetworks = new HashSet<>();
	
	private final Object mLock = new Object();
	
	public AndroidNetworkMonitor(Context context) {
		mConnected = false;
		mRegistered = false;
		this.mNetworkCallback = new ConnectivityManager.NetworkCallback() {
			
			@Override
			public void onAvailable(Network network) {
				synchronized(mLock) {
					mAvailableNetworks.add(network);
				}
				update(true);
			}
			
			@Override
			public void onLost(Network network) {
				boolean stillConnected;
				synchronized(mLock) {
					mAvailableNetworks.remove(network);
					// Stays connected while another network remains, e.g. losing Wi-Fi with
					// cellular still in the set reports true.
					stillConnected = !mAvailableNetworks.isEmpty();
				}
				update(stillConnected);
			}
			
			@Override
			public void onUnavailable() {
				update(false);
			}
			
			// The listener is read under the lock but invoked after releasing it, so its code
			// never runs while mLock is held.
			private void update(boolean connected) {
				Consumer <Boolean> currentMonitor = null;
				synchronized(mLock) {
					mConnected = connected;
					currentMonitor = mCurrentMonitor;
				}
				
				if(currentMonitor != null) {
					currentMonitor.accept(connected);
				}
			}
		};
		this.mContext = context;
		this.mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Override
	public boolean isConnected() {
		synchronized(mLock) {
			if(!mRegistered) {
				register();
			}
			return mConnected;
		}
	}

	@Override
	public void monitor(Consumer<Boolean> callback) {
		boolean existing;
		synchronized(mLock) {
			mCurrentMonitor = callback;
			existing = mConnected;
		}
		callback.accept(existing);
	}
	
	@Override
	public void register() {
		synchronized(mLock) {
			if(!mRegistered) {
				NetworkCapabilities status =
            mConnectivityManager.getNetworkCapabilities(mConnectivityManager.getActiveNetwork());

        mConnected = status!=null && status.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
				
				NetworkRequest netRequest = new NetworkRequest.Builder()
						.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
						.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
						.build();
				
				// Cleared so networks from an earlier registration cannot keep the monitor
				// connected.
				mAvailableNetworks.clear();
				mConnectivityManager.registerNetworkCallback(netRequest, mNetworkCallback);
				mRegistered = true;
			}
			return;
		}
	}

	@Override
	public void unregister() {
		synchronized(mLock) {
			boolean wasRegistered = mRegistered;
			mRegistered = false;
			mCurrentMonitor = null;
			mConnected = false;
			if (wasRegistered) {
				mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
			}
		}
	}

}
