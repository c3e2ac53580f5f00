package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for activity-router's {@code @Router} (served on JCenter only): the page names an
 * activity opens for, and which of the URL's parameters are handed on as int, long or boolean
 * extras (the others as strings). Kept at run time, where {@link
 * com.github.mzule.activityrouter.router.Routers} reads it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Router {
    String[] value();

    String[] intParams() default {};

    String[] longParams() default {};

    String[] booleanParams() default {};
}
