package com.selravo.wjz.mvp;

/**
 * Marker of a presenter's view: an activity or a fragment.
 */
public interface HostView {
}
