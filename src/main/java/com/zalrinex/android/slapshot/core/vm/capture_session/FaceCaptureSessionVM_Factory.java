/*
 * Dagger factory that builds a new FaceCaptureSessionVM on each get() call. It reads each of its
 * six providers once and passes the values in constructor order. create() wraps a given set of
 * providers in a new factory instance. Calibration and digital-lift settings are not among its
 * inputs, which matches the face view model's constructor.
 */
package com.zalrinex.android.slapshot.core.vm.capture_session;

import android.content.Context;

import com.zalrinex.android.slapshot.core.service.INotificationService;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameServiceFactory;
import com.zalrinex.android.slapshot.core.service.capturedFrame.ICapturedFrameValidatorFactory;
import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;
import com.zalrinex.core.helpers.IEnvironmentHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaceCaptureSessionVM_Factory implements Factory<FaceCaptureSessionVM> {
    /**
     * Providers are kept as given and queried lazily, once per get().
     */
    private final Provider<Context> contextProvider;

    private final Provider<ICaptureSettings> captureSettingsProvider;

    private final Provider<INotificationService> notificationServiceProvider;

    private final Provider<ICapturedFrameServiceFactory> capturedFrameServiceFactoryProvider;

    private final Provider<ICapturedFrameValidatorFactory> capturedFrameValidatorFactoryProvider;

    private final Provider<IEnvironmentHelper> environmentHelperProvider;

    public FaceCaptureSessionVM_Factory(Provider<Context> contextProvider,
            Provider<ICaptureSettings> captureSettingsProvider, Provider<INotificationService> notificationServiceProvider, Provider<ICapturedFrameServiceFactory> capturedFrameServiceFactoryProvider, Provider<ICapturedFrameValidatorFactory> capturedFrameValidatorFactoryProvider, Provider<IEnvironmentHelper> environmentHelperProvider) {
        this.contextProvider = contextProvider;
        this.captureSettingsProvider = captureSettingsProvider;
        this.notificationServiceProvider = notificationServiceProvider;
        this.capturedFrameServiceFactoryProvider = capturedFrameServiceFactoryProvider;
        this.capturedFrameValidatorFactoryProvider = capturedFrameValidatorFactoryProvider;
        this.environmentHelperProvider = environmentHelperProvider;
    }

    @Override
    public FaceCaptureSessionVM get() {
        // The argument order must match the constructor: context, capture settings, notification
        // service, frame service factory, frame validator factory, then environment helper.
        return new FaceCaptureSessionVM(contextProvider.get(), captureSettingsProvider.get(), notificationServiceProvider.get(), capturedFrameServiceFactoryProvider.get(), capturedFrameValidatorFactoryProvider.get(), environmentHelperProvider.get());
    }

    public static Factory<FaceCaptureSessionVM> create(
            Provider<Context> contextProvider,
            Provider<ICaptureSettings> captureSettingsProvider,
            Provider<INotificationService> notificationServiceProvider,
            Provider<ICapturedFrameServiceFactory> capturedFrameServiceFactoryProvider,
            Provider<ICapturedFrameValidatorFactory>
                    capturedFrameValidatorFactoryProvider,
            Provider<IEnvironmentHelper> environmentHelperProvider) {
        // Each create call yields an independent factory, while the provider references passed in
        // are stored as they are.
        return new FaceCaptureSessionVM_Factory(
                contextProvider, captureSettingsProvider, notificationServiceProvider, capturedFrameServiceFactoryProvider, capturedFrameValidatorFactoryProvider, environmentHelperProvider);
    }
}
