package com.lanrovan.wjz.log.core;

/**
 * The same logger as {@link com.lanrovan.wjz.base.log.Logger}.
 */
public class Logger extends com.lanrovan.wjz.base.log.Logger {

    protected Logger(String tag) {
        super(tag);
    }

    public static Logger withTag(String tag) {
        return new Logger(tag);
    }
}
