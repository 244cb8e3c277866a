/*
 * Dagger module holding the ALRCapp instance passed in by seUpInjector; it supplies the
 * application Context and ForApplication-qualified bindings.
 */
package com.al.mechanicclub.application

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import dagger.Module
import dagger.Provides

@Module
class ApplicationModule(private val app: ALRCapp) {

    @Provides
    fun providesApplicationContext(): Context {
        // Returns the application-wide context, which lives as long as the process, not any
        // activity.
        return app.applicationContext
    }

    @Provides
    @ForApplication
    fun provideActivooApplication(): ALRCapp {
        return app
    }

    @Provides
    @ForApplication
    internal fun providesSharedPreferences(application: Application): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(application)
    }
}
