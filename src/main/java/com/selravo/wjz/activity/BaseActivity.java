package com.selravo.wjz.activity;

/**
 * A {@link Base} screen that is not closed by swiping (the launch screens).
 */
public abstract class BaseActivity extends Base {
}
