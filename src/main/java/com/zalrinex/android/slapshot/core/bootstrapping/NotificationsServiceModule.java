/*
 * Dagger module that provides a single INotificationService passed in by the caller.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.service.INotificationService;

import dagger.Provides;

/**
 *
 * Dagger Module class for providing a NotificationService
 *
 */

@dagger.Module
public class NotificationsServiceModule {

    /**
     * Public and not final, so reassigning it changes what later provideNotiicationService calls
     * return.
     */
    public INotificationService mNotificationService;

    public NotificationsServiceModule(INotificationService notificationService) {
        mNotificationService = notificationService;
    }

    @Provides
    public INotificationService provideNotiicationService() {
        return mNotificationService;
    }
}
