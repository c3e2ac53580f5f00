package com.selravo.wjz.build;

/**
 * The product flavours; this build is the main one.
 */
public enum BuildFlavor {
    FLAVOR_MAIN
}
