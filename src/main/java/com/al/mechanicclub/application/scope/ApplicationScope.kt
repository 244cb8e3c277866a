/*
 * Custom Dagger scope annotation; runtime retention keeps it visible through reflection.
 */
package com.al.mechanicclub.application.scope

import javax.inject.Scope

@Scope
@Retention(value = AnnotationRetention.RUNTIME)
annotation class ApplicationScope
