/*
 * Fills the presenter field of a BenefitsActivity with a presenter taken from the provider it was
 * given, so the activity receives its presenter rather than building one.
 */
package com.al.mechanicclub.ui.benfits;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BenefitsActivity_MembersInjector implements MembersInjector<BenefitsActivity> {
  private final Provider<BenefitsPresenter> presenterProvider;

  public BenefitsActivity_MembersInjector(Provider<BenefitsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BenefitsActivity> create(
      Provider<BenefitsPresenter> presenterProvider) {
    return new BenefitsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BenefitsActivity instance) {
    // get() is called once per injection, and whether that returns a new or a shared presenter
    // depends on the provider.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(BenefitsActivity instance, BenefitsPresenter presenter) {
    instance.presenter = presenter;
  }
}
