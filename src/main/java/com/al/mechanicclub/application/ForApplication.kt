/*
 * Dagger qualifier separating application-level bindings from unqualified ones of the same type.
 */
package com.al.mechanicclub.application

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ForApplication
