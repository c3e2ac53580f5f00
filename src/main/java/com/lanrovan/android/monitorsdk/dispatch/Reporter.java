/*
 * Fixes the order every reporter follows. report skips null input and runs prepare first, so added
 * fields reach both paths. It then stores if shouldStore agrees and attaches if shouldAttach
 * agrees, each decided independently.
 */
package com.lanrovan.android.monitorsdk.dispatch;

import com.lanrovan.android.monitorsdk.config.ReporterConfig;

import java.util.Map;

public abstract class Reporter<T> {
    protected ReporterConfig config;
    public Reporter(ReporterConfig config){
        this.config = config;
    }


    public void report(T data){

        if(data == null){
            return;
        }
        prepare(data);
        if(shouldStore(data)){
            store(data);
        }
        if(shouldAttach(data)){
            attachData(data);
        }
    }


    protected abstract void prepare(T data);

    public abstract void setCustomData(Map<String, String> map);

    protected abstract boolean shouldStore(T data);

    protected abstract void store(T data);

    protected abstract boolean shouldAttach(T data);

    protected abstract void attachData(T data);
}
