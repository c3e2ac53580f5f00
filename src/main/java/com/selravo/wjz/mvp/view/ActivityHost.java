package com.selravo.wjz.mvp.view;

/**
 * Marker of a view that is the activity itself (every Base activity).
 */
public interface ActivityHost {
}
