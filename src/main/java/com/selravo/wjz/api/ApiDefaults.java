package com.selravo.wjz.api;

/**
 * Defaults of the app's API layer, one per app.
 */
public class ApiDefaults {
}
