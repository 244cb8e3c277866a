/*
 * Makes TransactionPresenter objects that each need an Android Context; create wraps the given
 * context provider in a new factory instead of sharing one instance.
 */
package com.al.mechanicclub.ui.fragments.transactionhistory;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionPresenter_Factory implements Factory<TransactionPresenter> {
  private final Provider<Context> contextProvider;

  public TransactionPresenter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TransactionPresenter get() {
    // The context comes from the provider at every get, so each presenter receives whatever
    // Context the provider returns at that moment.
    return new TransactionPresenter(contextProvider.get());
  }

  public static Factory<TransactionPresenter> create(Provider<Context> contextProvider) {
    return new TransactionPresenter_Factory(contextProvider);
  }
}
