/*
 * Direction command labelled with the install license string. Executing it calls RegisterLicense
 * on the license view model given at construction, which getSSLicenseVM returns to callers.
 */
package com.zalrinex.android.slapshot.core.vm.directions;

import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.vm.SSLicenseVM;

public class InstallLicenseDirectionCmdVM implements IDirectionCommandVM {

	private SSLicenseVM mSSLicenseVM;

	public InstallLicenseDirectionCmdVM(SSLicenseVM vm) {
		mSSLicenseVM = vm;
	}

	@Override
	public void executeCommand() {
		mSSLicenseVM.RegisterLicense();
	}

	@Override
	public int getCommandRes() {
		return R.string.zalrinex_slapshot_licensing_install_license;
	}

	public SSLicenseVM getSSLicenseVM() {
		return mSSLicenseVM;
	}

}
