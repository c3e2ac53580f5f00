package com.lanrovan.android.SDKManager.compiler.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the package of an SDK whose crashes on the main thread are kept from the host app
 * (read by {@link com.lanrovan.android.SDKManager.registry.SdkRegistry}).
 */
@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE) public @interface BypassSystem {
    String packageName();
}
