/*
 * Produces SchemeDetailsPresenter objects with no inputs; because the factory holds no state,
 * create hands back one shared instance, while get constructs a new presenter per call.
 */
package com.al.mechanicclub.ui.scheme.details;

import dagger.internal.Factory;

public final class SchemeDetailsPresenter_Factory implements Factory<SchemeDetailsPresenter> {
    private static final SchemeDetailsPresenter_Factory INSTANCE = new SchemeDetailsPresenter_Factory();

    @Override
    public SchemeDetailsPresenter get() {
        return new SchemeDetailsPresenter();
    }

    public static Factory<SchemeDetailsPresenter> create() {
        return INSTANCE;
    }
}
