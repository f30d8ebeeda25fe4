/*
 * Camera capture screen for calibration: it picks the calibration object named in the settings,
 * builds a calibration capture routine from it and shows a fixed calibration overlay. Static
 * helpers keep a spinner of calibration objects in two-way sync with bound data, swapping the
 * adapter only when the list instance changes and reporting every selection event back. When
 * capture closes, the result is serialized into the activity's result intent and the activity
 * finishes. Injection has to run in onCreateView before the base class builds its view.
 */
package com.zalrinex.android.slapshot.core.activity.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.InverseBindingListener;

import app.calibration.CalibrateCameraCaptureRoutine;
import app.calibration.CalibrationObject;
import app.calibration.CalibrationObjectCatalog;
import adapter.CalibrationObjectAdapter;

import com.zalrinex.android.core.helpers.ExtrasHelper;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.core.camera.capture.ICameraCaptureRoutine;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureSession;
import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;
import com.zalrinex.android.slapshot.core.vm.DirectionOverlayVM;
import com.zalrinex.android.slapshot.core.vm.calibration.CalibrateDirChangeObject;
import com.zalrinex.android.slapshot.core.vm.capture_session.CalibrationCaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.CalibrationObjectVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.CaptureSessionVM;

import java.util.List;

import javax.inject.Inject;

/**
 * Declares its own calibrationSettings field, which the injector fills separately from the base
 * class's field.
 */
public class CalibrateCameraCaptureFragment extends SlapshotCameraCaptureFragment {
    @Inject
    public ICalibrationSettings calibrationSettings;

    @Override
    public Class<? extends CaptureSessionVM> getVmClass() {
        return CalibrationCaptureSessionVM.class;
    }


    /**
     * A new overlay is built from the current context on each call.
     */
    @Override
    public DirectionOverlayVM getDirectionOverlay() {
        Context context = getContext();
        return new CalibrateDirChangeObject(context);
    }

    /**
     * Searches the catalog for the object named in settings; if the stored name is null or
     * unknown, the loop finds nothing and the first catalog entry is used, so the catalog must not
     * be empty or get(0) throws.
     */
    @Override
    public ICameraCaptureRoutine getCaptureRoutine(ICaptureSession session) {
        String calibrationObjectName = calibrationSettings.getLastCalibrationObjectName();
        CalibrationObject calibrationObject = null;
        for (CalibrationObject c : CalibrationObjectCatalog.calibrationObjects) {
            if (c.name.equals(calibrationObjectName)) {
                calibrationObject = c;
                break;
            }
        }
        // fall back to the first known calibration object
        if (calibrationObject == null) {
            calibrationObject = CalibrationObjectCatalog.calibrationObjects.get(0);
        }

        return new CalibrateCameraCaptureRoutine(session, calibrationObject, calibrationSettings, regressionFitter);
    }

    /**
     * Every request gets the same calibration overlay layout.
     */
    @Override
    public int getOverlayUIResource(ICaptureRequest captureRequest) {
        return R.layout.zalrinex_slapshot_camera_ui_calibration;
    }

    public static CalibrationObjectVM getSelectedEntry(AppCompatSpinner appCompatSpinner) {
        return (CalibrationObjectVM) appCompatSpinner.getSelectedItem();
    }

    /**
     * Matches by identity, not equals, so the selected view model must be the same instance held
     * by the adapter. Returns true only when the selection actually moved; for items at positions
     * 0..2 with 1 already selected and the target at 1, it returns false without calling
     * setSelection.
     */
    private static Boolean setCurrentSelection(AppCompatSpinner appCompatSpinner, CalibrationObjectVM calibrationObjectVM) {
        for (int i = 0; i < appCompatSpinner.getAdapter().getCount(); i++) {
            if (appCompatSpinner.getItemAtPosition(i) == calibrationObjectVM) {
                if (appCompatSpinner.getSelectedItemPosition() != i) {
                    appCompatSpinner.setSelection(i);
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Both selecting and clearing fire onChange, so bound data is re-read after either event; any
     * previous listener is replaced.
     */
    private static void setSpinnerListener(AppCompatSpinner spinner, final InverseBindingListener listener) {
        AdapterView.OnItemSelectedListener listener1 = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onChange();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onChange();
            }
        };
        spinner.setOnItemSelectedListener(listener1);
    }


    /**
     * Does nothing until both the list and the selected item are present. The adapter is rebuilt
     * only when the spinner lacks a CalibrationObjectAdapter or holds one over a different list
     * instance, so repeated bindings of the same list keep the adapter. Selection is applied
     * before the listener is attached.
     */
    public static void setSpinnerSelection(AppCompatSpinner spinner, List<CalibrationObjectVM> vms, CalibrationObjectVM selectedItem, final InverseBindingListener onChangeListener) {
        if (vms != null && selectedItem != null) {
            if (!(spinner.getAdapter() instanceof CalibrationObjectAdapter) || ((CalibrationObjectAdapter) spinner.getAdapter()).items != vms) {
                spinner.getContext();
                spinner.setAdapter(new CalibrationObjectAdapter(vms));
            }
            setCurrentSelection(spinner, selectedItem);
            setSpinnerListener(spinner,onChangeListener);
        }
    }


    @Override
    public void onClose(ICaptureResult result) {
        // The result is passed back by serializing it into the intent extras.
        Intent intent = new Intent(getActivity(), CalibrateCameraCaptureFragment.class);
        ExtrasHelper.writeSerializableToIntentExtras(intent, result);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Opens the spinner's dropdown as though tapped, then asks the inherited view model to
     * activate its direction.
     */
    public void clickCalObjectBtn() {
        int resID = R.id.calibrationObjSpinner;
        AppCompatSpinner spinner = getActivity().findViewById(resID);
        spinner.performClick();
        mVm.activateDirection();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Injection comes before super.onCreateView so the injected fields are set before the base
        // view creation runs.
        Bootstrapper.getBootstrapComponent().inject(this);
        return super.onCreateView(inflater, container, savedInstanceState);

    }
}
