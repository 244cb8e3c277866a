package com.al.mechanicclub.ui.passbook;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PassbookActivity_MembersInjector implements MembersInjector<PassbookActivity> {
  private final Provider<PassbookPresenter> presenterProvider;

  public PassbookActivity_MembersInjector(Provider<PassbookPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PassbookActivity> create(Provider<PassbookPresenter> presenterProvider) {
    return new PassbookActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PassbookActivity instance) {
    // Each injection takes a new get() from the provider, so scoping decides whether activities
    // share a presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Sets the field directly, so presenter must not be private in PassbookActivity.
   */
  public static void injectPresenter(PassbookActivity instance, PassbookPresenter presenter) {
    instance.presenter = presenter;
  }
}
