/*
 * Fills MailBoxActivity's presenter field from a Provider for Dagger. injectMembers draws one
 * presenter from the provider per call and passes it to the static injectPresenter, which assigns
 * the field directly. Whether that presenter is new or shared is decided by the provider.
 */
package com.al.mechanicclub.ui.mailbox;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailBoxActivity_MembersInjector implements MembersInjector<MailBoxActivity> {
  private final Provider<MailBoxPresenter> presenterProvider;

  public MailBoxActivity_MembersInjector(Provider<MailBoxPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MailBoxActivity> create(
      Provider<MailBoxPresenter> presenterProvider) {
    return new MailBoxActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MailBoxActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(MailBoxActivity instance, MailBoxPresenter presenter) {
    instance.presenter = presenter;
  }
}
