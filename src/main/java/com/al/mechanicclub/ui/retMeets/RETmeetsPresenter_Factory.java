/*
 * Creates RETmeetsPresenter instances that need no dependencies; create returns the single static
 * factory, and get makes a new presenter on every call.
 */
package com.al.mechanicclub.ui.retMeets;

import dagger.internal.Factory;

public final class RETmeetsPresenter_Factory implements Factory<RETmeetsPresenter> {
    private static final RETmeetsPresenter_Factory INSTANCE = new RETmeetsPresenter_Factory();

    @Override
    public RETmeetsPresenter get() {
        return new RETmeetsPresenter();
    }

    public static Factory<RETmeetsPresenter> create() {
        return INSTANCE;
    }
}
