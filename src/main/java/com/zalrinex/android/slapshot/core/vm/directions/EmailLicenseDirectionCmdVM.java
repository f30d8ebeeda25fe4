/*
 * Direction command labelled with the license email request string. Executing it calls email on
 * the license view model passed to the constructor, which getSSLicenseVM also returns.
 */
package com.zalrinex.android.slapshot.core.vm.directions;

import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.vm.SSLicenseVM;

public class EmailLicenseDirectionCmdVM implements IDirectionCommandVM {

	private SSLicenseVM mSSLicenseVM;

	public EmailLicenseDirectionCmdVM(SSLicenseVM vm) {
		this.mSSLicenseVM = vm;
	}

	@Override
	public void executeCommand() {
		mSSLicenseVM.email();
	}

	@Override
	public int getCommandRes() {
		return R.string.zalrinex_slapshot_licensing_email_request;
	}

	public SSLicenseVM getSSLicenseVM() {
		return mSSLicenseVM;
	}

}
