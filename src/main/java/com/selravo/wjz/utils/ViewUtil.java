package com.selravo.wjz.utils;

/**
 * The same helpers as {@link ViewUtils}.
 */
public class ViewUtil extends ViewUtils {
}
