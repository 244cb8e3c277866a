/*
 * Gives a TransactionFragment a TransactionPresenter from the provider passed to create or the
 * constructor, by way of the static injectPresenter assignment.
 */
package com.al.mechanicclub.ui.fragments.transactionhistory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransactionFragment_MembersInjector implements
    MembersInjector<TransactionFragment> {
  private final Provider<TransactionPresenter> presenterProvider;

  public TransactionFragment_MembersInjector(Provider<TransactionPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TransactionFragment> create(
      Provider<TransactionPresenter> presenterProvider) {
    return new TransactionFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TransactionFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static, so the fragment's presenter can be set from an existing object without any provider;
   * any earlier value is overwritten.
   */
  public static void injectPresenter(TransactionFragment instance,
      TransactionPresenter presenter) {
    instance.presenter = presenter;
  }
}
