/*
 * Gives a DownloadsActivity its presenter by reading one from the stored provider and writing it
 * into the activity's presenter field.
 */
package com.al.mechanicclub.ui.downloads;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadsActivity_MembersInjector implements MembersInjector<DownloadsActivity> {
  private final Provider<DownloadsPresenter> presenterProvider;

  public DownloadsActivity_MembersInjector(Provider<DownloadsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DownloadsActivity> create(
      Provider<DownloadsPresenter> presenterProvider) {
    return new DownloadsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DownloadsActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Writes straight to the field, so that field must be visible from this package; a null
   * presenter is stored as is.
   */
  public static void injectPresenter(DownloadsActivity instance, DownloadsPresenter presenter) {
    instance.presenter = presenter;
  }
}
