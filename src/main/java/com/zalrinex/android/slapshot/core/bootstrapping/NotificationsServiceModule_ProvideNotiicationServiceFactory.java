/*
 * Adapts NotificationsServiceModule.provideNotiicationService to Factory so the component can
 * supply INotificationService whenever a class asks for it.
 */
package com.zalrinex.android.slapshot.core.bootstrapping;

import com.zalrinex.android.slapshot.core.service.INotificationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationsServiceModule_ProvideNotiicationServiceFactory implements Factory<INotificationService> {
  private final NotificationsServiceModule module;

  public NotificationsServiceModule_ProvideNotiicationServiceFactory(
      NotificationsServiceModule module) {
    this.module = module;
  }

  @Override
  public INotificationService get() {
    // Tied to the module method's exact spelling, so renaming provideNotiicationService means
    // updating this call too; the module is asked on every get(), and a null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideNotiicationService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<INotificationService> create(NotificationsServiceModule module) {
    return new NotificationsServiceModule_ProvideNotiicationServiceFactory(module);
  }
}
