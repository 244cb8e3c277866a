/*
 * Supplies a DownloadDetailsActivity with its DownloadDetailsPresenter: the injector keeps a
 * provider, and each injectMembers call takes one presenter from it and hands it to the static
 * setter.
 */
package com.al.mechanicclub.ui.downloads.downloadDetails;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadDetailsActivity_MembersInjector implements
    MembersInjector<DownloadDetailsActivity> {
  /**
   * Kept for the injector's whole life and read only inside injectMembers, never at construction.
   */
  private final Provider<DownloadDetailsPresenter> presenterProvider;

  public DownloadDetailsActivity_MembersInjector(
      Provider<DownloadDetailsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DownloadDetailsActivity> create(
      Provider<DownloadDetailsPresenter> presenterProvider) {
    return new DownloadDetailsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DownloadDetailsActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(DownloadDetailsActivity instance,
      DownloadDetailsPresenter presenter) {
    instance.presenter = presenter;
  }
}
