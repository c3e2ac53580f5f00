/*
 * A single shared RxJava Function that turns an integer result code into whatever
 * ApiRequests.parseToJson returns; the private constructor keeps INSTANCE the only instance.
 */
package com.selravo.wjz.api;

import io.reactivex.functions.Function;

final class ApiResultFunction implements Function<Integer, Object> {
    private static final ApiResultFunction INSTANCE = new ApiResultFunction();

    private ApiResultFunction() {
    }

    public static Function<Integer, Object> getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Integer resultCode) throws Exception {
        return ApiRequests.parseToJson(resultCode);
    }
}
