/*
 * Sets the presenter field of a BrochureDetailsActivity: create builds an injector around a
 * provider, injectMembers takes one presenter from it, and injectPresenter does the plain
 * assignment.
 */
package com.al.mechanicclub.ui.brochure;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrochureDetailsActivity_MembersInjector implements
    MembersInjector<BrochureDetailsActivity> {
  private final Provider<BrochureDetailsPresenter> presenterProvider;

  public BrochureDetailsActivity_MembersInjector(
      Provider<BrochureDetailsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BrochureDetailsActivity> create(
      Provider<BrochureDetailsPresenter> presenterProvider) {
    return new BrochureDetailsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BrochureDetailsActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Being static, it lets a caller that already holds a presenter assign it directly, with no
   * provider involved.
   */
  public static void injectPresenter(BrochureDetailsActivity instance,
      BrochureDetailsPresenter presenter) {
    instance.presenter = presenter;
  }
}
