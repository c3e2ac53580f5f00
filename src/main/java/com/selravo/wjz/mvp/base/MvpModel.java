package com.selravo.wjz.mvp.base;

/**
 * Model side of a budget MVP contract.
 */
public interface MvpModel {
}
