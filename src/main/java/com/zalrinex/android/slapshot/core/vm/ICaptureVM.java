/*
 * Contract a capture view model offers its host: one-shot events for close, stop and yes/no
 * prompts, the capture request, stop permission, capture-type visibility and the underlying
 * ViewModel.
 */
package com.zalrinex.android.slapshot.core.vm;

import androidx.lifecycle.ViewModel;

import com.zalrinex.android.core.util.SingleLiveEvent;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.messages.FinishCaptureMsg;
import com.zalrinex.core.messages.RequestYesNoAnswerMsg;

public interface ICaptureVM {
  SingleLiveEvent<FinishCaptureMsg> getCloseMsg();
  SingleLiveEvent<ICaptureVM> getStopMsg();
  SingleLiveEvent<RequestYesNoAnswerMsg> getRequestYesNoMsg();
  boolean getShowCaptureType();

  public ICaptureRequest getCaptureRequest();

  public void setCanStop(boolean allow);

  ViewModel getViewModel();

  void setShowCaptureType(boolean show);
}
