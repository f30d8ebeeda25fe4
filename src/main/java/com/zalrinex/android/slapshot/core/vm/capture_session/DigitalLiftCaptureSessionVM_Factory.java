/*
 * Dagger factory that builds a new DigitalLiftCaptureSessionVM each time get() is called. It pulls
 * one value from each of its eight providers in the order the view model's constructor takes them.
 * The providers are stored at construction and never replaced. create() is a static shortcut that
 * wraps the same eight providers in a new factory. Because each get() asks every provider again,
 * whether view models share dependencies depends on how those providers are scoped, not on this
 * class.
 */
package com.zalrinex.android.slapshot.core.vm.capture_session;

import android.content.Context;

import com.zalrinex.android.slapshot.core.service.INotificationService;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameServiceFactory;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameValidatorFactory;
import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;
import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;
import com.zalrinex.android.slapshot.core.settings.IDigitalLiftSettings;
import com.zalrinex.core.helpers.IEnvironmentHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DigitalLiftCaptureSessionVM_Factory implements Factory<DigitalLiftCaptureSessionVM> {
    /**
     * Holds one provider per constructor argument, each read on every get() call rather than once
     * here.
     */
    private final Provider<Context> contextProvider;

    private final Provider<ICaptureSettings> captureSettingsProvider;

    private final Provider<ICalibrationSettings> calibrationSettingsProvider;

    private final Provider<INotificationService> notificationServiceProvider;

    /**
     * Passed fifth to the constructor, after the notification service, matching the view model's
     * parameter order.
     */
    private final Provider<IDigitalLiftSettings> digitalLiftSettingsProvider;

    private final Provider<ICapturedFrameServiceFactory> capturedFrameServiceFactoryProvider;

    private final Provider<ICapturedFrameValidatorFactory>
    capturedFrameValidatorFactoryProvider;

    private final Provider<IEnvironmentHelper> environmentHelperProvider;

    public DigitalLiftCaptureSessionVM_Factory(Provider<Context> contextProvider,
                                               Provider<ICaptureSettings> captureSettingsProvider,
                                               Provider<ICalibrationSettings> calibrationSettingsProvider,
                                               Provider<INotificationService> notificationServiceProvider,
                                               Provider<IDigitalLiftSettings> digitalLiftSettingsProvider,
                                               Provider<ICapturedFrameServiceFactory> capturedFrameServiceFactoryProvider,
                                               Provider<ICapturedFrameValidatorFactory>
                                                       capturedFrameValidatorFactoryProvider,
                                               Provider<IEnvironmentHelper> environmentHelperProvider) {
        this.contextProvider = contextProvider;
        this.captureSettingsProvider = captureSettingsProvider;
        this.calibrationSettingsProvider = calibrationSettingsProvider;
        this.notificationServiceProvider = notificationServiceProvider;
        this.digitalLiftSettingsProvider = digitalLiftSettingsProvider;
        this.capturedFrameServiceFactoryProvider = capturedFrameServiceFactoryProvider;
        this.capturedFrameValidatorFactoryProvider = capturedFrameValidatorFactoryProvider;
        this.environmentHelperProvider = environmentHelperProvider;
    }

    @Override
    public DigitalLiftCaptureSessionVM get() {
        // Calls each provider once per get(), so each returned view model is a distinct instance
        // built from whatever the providers hand out at that moment.
        return new DigitalLiftCaptureSessionVM(
                contextProvider.get(),
                captureSettingsProvider.get(),
                calibrationSettingsProvider.get(),
                notificationServiceProvider.get(),
                digitalLiftSettingsProvider.get(),
                capturedFrameServiceFactoryProvider.get(),
                capturedFrameValidatorFactoryProvider.get(),
                environmentHelperProvider.get());
    }

    /**
     * Returns the factory typed as the Factory interface. Each call makes a new factory that wraps
     * the given providers.
     */
    public static Factory<DigitalLiftCaptureSessionVM> create(
            Provider<Context> contextProvider,
            Provider<ICaptureSettings> captureSettingsProvider,
            Provider<ICalibrationSettings> calibrationSettingsProvider,
            Provider<INotificationService> notificationServiceProvider,
            Provider<IDigitalLiftSettings> digitalLiftSettingsProvider,
            Provider<ICapturedFrameServiceFactory> capturedFrameServiceFactoryProvider,
            Provider<ICapturedFrameValidatorFactory>
                    capturedFrameValidatorFactoryProvider,
            Provider<IEnvironmentHelper> environmentHelperProvider) {
        return new DigitalLiftCaptureSessionVM_Factory(
                contextProvider,
                captureSettingsProvider,
                calibrationSettingsProvider,
                notificationServiceProvider,
                digitalLiftSettingsProvider,
                capturedFrameServiceFactoryProvider,
                capturedFrameValidatorFactoryProvider,
                environmentHelperProvider);
    }
}
