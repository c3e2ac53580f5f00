package com.selravo.wjz.net;

/**
 * One item of the signed-in user's data on the server (HttpClient.getDataChildren).
 */
public class ApiItem {
    private long id;
    private String name;
}
