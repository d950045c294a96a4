/*
 * Stand-in for the org.afunc.mvp library (AfuncMVP), which no registry serves (not on Maven
 * Central). Written from the app's own calls, not from the library's source.
 */
package org.afunc.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the presenter an AfuncActivity / AfuncFragment creates for itself.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequirePresenter {
    Class<? extends AfuncPresenter> value();
}
