/*
 * Sets the presenter field of a DetailedTransaction to a TransactionPresenter drawn from the
 * provider; the same presenter type also serves TransactionFragment through its own injector.
 */
package com.al.mechanicclub.ui.fragments.transactionhistory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailedTransaction_MembersInjector implements
    MembersInjector<DetailedTransaction> {
  private final Provider<TransactionPresenter> presenterProvider;

  public DetailedTransaction_MembersInjector(Provider<TransactionPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DetailedTransaction> create(
      Provider<TransactionPresenter> presenterProvider) {
    return new DetailedTransaction_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DetailedTransaction instance) {
    // One provider call per injection; the injector itself keeps no presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(DetailedTransaction instance,
      TransactionPresenter presenter) {
    instance.presenter = presenter;
  }
}
