/*
 * Fills OneTimeActivity's presenter field, typed OnetimePresenter, from a Provider for Dagger.
 * injectMembers draws one presenter from the provider per call and passes it to the static
 * injectPresenter, which writes the field directly. Whether that presenter is new or shared is
 * decided by the provider.
 */
package com.al.mechanicclub.ui.oneservice;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OneTimeActivity_MembersInjector implements MembersInjector<OneTimeActivity> {
  private final Provider<OnetimePresenter> presenterProvider;

  public OneTimeActivity_MembersInjector(Provider<OnetimePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OneTimeActivity> create(
      Provider<OnetimePresenter> presenterProvider) {
    return new OneTimeActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OneTimeActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(OneTimeActivity instance, OnetimePresenter presenter) {
    instance.presenter = presenter;
  }
}
