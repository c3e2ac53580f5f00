package com.selravo.wjz.net.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.net.ApiItem;
import com.selravo.wjz.observer.AppConfig;

import java.util.List;

/**
 * The same HTTP layer as {@link com.selravo.wjz.network.http.HttpClient}, with the blocking calls
 * that AppInitTask makes.
 */
public class HttpClient extends com.selravo.wjz.network.http.HttpClient {

    /**
     * The signed-in user's data on the server (one item per sheet); null when the call fails.
     */
    public static List<ApiItem> getDataChildren() {
        String json = get("/sync/data_children?token=" + AppConfig.getInstance().getToken());
        if (json == null) {
            return null;
        }
        RespTBase<List<ApiItem>> resp = new Gson().fromJson(json, new TypeToken<RespTBase<List<ApiItem>>>() {
        }.getType());
        return "0000".equals(resp.getStatus()) ? resp.getData() : null;
    }
}
