/*
 * Holds the license state for display and drives license registration. The constructor and every
 * accepted registration call update, which asks the license manager for validity and error text,
 * publishes an SSLicensedState and re-runs the bootstrapper. RegisterLicense and email do no input
 * or output themselves; they post a callback or an EmailModel as one-shot events for the UI to act
 * on.
 */
package com.zalrinex.android.slapshot.core.vm;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalrinex.android.core.email.EmailModel;
import com.zalrinex.android.core.helpers.DeviceHelper;
import com.zalrinex.android.core.util.SingleLiveEvent;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.core.matching.ISSLicenseManager;
import com.zalrinex.android.slapshot.core.model.SSLicensedState;

import java.util.function.Consumer;

import javax.inject.Inject;
import javax.inject.Named;

public class SSLicenseVM extends ViewModel {
  public SingleLiveEvent<Consumer<byte[]>> RequestLicenseMsg = new SingleLiveEvent<>();
  public SingleLiveEvent<EmailModel> RequestEmailMsg = new SingleLiveEvent<>();
  public Context mContext;

  private ISSLicenseManager mLicenseManager;

  private MutableLiveData<SSLicensedState> mSSLicensedState;


  @Inject
  public SSLicenseVM(Context context,
                     @Named("SSLicenseManager") ISSLicenseManager licenseManager
  ) {
    mSSLicensedState = new MutableLiveData<>();

    mContext = context;
    mLicenseManager = licenseManager;
    update();
  }

  private void update() {
    boolean isLicensed = mLicenseManager.IsValid();
    // The error text is fetched only for an invalid license; a valid one carries null.
    String msg = isLicensed ? null : mLicenseManager.InvalidError();
    SSLicensedState state = new SSLicensedState(isLicensed, msg);
    // LiveData's setValue must run on the main thread, including when the registration callback
    // triggers it.
    this.mSSLicensedState.setValue(state);

    Bootstrapper.rebootstrap();
  }

  public void RegisterLicense() {
    Consumer<byte[]> callback = data -> {
      // Null or empty data is ignored, leaving the license and published state unchanged.
      if (data == null || data.length <= 0) return;

      mLicenseManager.SetLicenseFromData(data);
      update();
    };
    // The UI must call this callback with the license bytes it obtains for registration to happen.
    this.RequestLicenseMsg.setValue(callback);
  }

  public void email() {
    String recipient = "support@vendor.example";
    String emailSubject = "Slapshot License Request (Device ID ";
    emailSubject += DeviceHelper.getDeviceId(mContext);
    emailSubject += ")";
    EmailModel emailModel = new EmailModel(recipient, null, emailSubject, mLicenseManager.getDeviceID());
    RequestEmailMsg.setValue(emailModel);
  }

  public LiveData<SSLicensedState> getLicensedState() {
    return mSSLicensedState;
  }

  public String getTitle() {
    return mContext.getString(R.string.zalrinex_slapshot_licensing_title);
  }
}
