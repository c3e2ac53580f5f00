/*
 * Runtime-visible type annotation that tags a class with an SDK name, for reading through
 * reflection.
 */
package com.lanrovan.android.SDKManager.compiler.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an SDK's entry class.
 */
@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE) public @interface Public {
    String sdkName();
}
