/*
 * Runtime-visible method annotation that carries an SDK's name and the name and parameter types of
 * its init method, for reading through reflection.
 */
package com.lanrovan.android.SDKManager.compiler.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an SDK's init method.
 */
@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.METHOD) public @interface Init {
    String methodName();

    Class<?>[] paramTypes();

    String sdkName();
}
