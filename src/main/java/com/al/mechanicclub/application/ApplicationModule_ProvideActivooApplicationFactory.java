/*
 * Supplies ALRCapp by calling the wrapped ApplicationModule on each get call; create and the
 * constructor only store the module.
 */
package com.al.mechanicclub.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideActivooApplicationFactory implements Factory<ALRCapp> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideActivooApplicationFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ALRCapp get() {
    // Nothing is cached, so each get asks the module again; a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideActivooApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ALRCapp> create(ApplicationModule module) {
    return new ApplicationModule_ProvideActivooApplicationFactory(module);
  }
}
