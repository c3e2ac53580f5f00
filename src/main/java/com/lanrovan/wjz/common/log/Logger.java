package com.lanrovan.wjz.common.log;

/**
 * The same logger as {@link com.lanrovan.wjz.base.log.Logger}.
 */
public class Logger extends com.lanrovan.wjz.base.log.Logger {

    protected Logger(String tag) {
        super(tag);
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }
}
