/*
 * Holds the base hosts, the page URLs built from them, and the request signer. wjzHost is read
 * from the "wjz.host" system property, with a built-in default. The final URLs are joined when the
 * class initialises, so changing either host field later does not change them.
 */
package com.selravo.wjz.api;

import com.selravo.wjz.utils.StringCodec;

public class ApiConfig {
    public static String ossFileHost = "https://files.example/";

    /**
     * Read once during class initialisation, so the property must be set before the class is first
     * used.
     */
    public static String wjzHost = System.getProperty("wjz.host", "https://app.example");

    public static final String sheetTransparentUrl = ossFileHost + "sheet/transparent/";
    //家庭账本
    public static final String jtzdV2Url = wjzHost + "/html/jtzd_2.0.html";
    //个人账本
    public static final String grzdV2Url = wjzHost + "/html/grzd_2.0.html";
    public static final String jtzdUrl = wjzHost + "/html/jtzd.html";

    public static final String aboutLsjUrl = wjzHost + "/whatwjz/aboutlsj.html";
    public static final String privacyUrl = wjzHost + "/pc/yszc.html";
    public static final String termsUrl = wjzHost + "/pc/fwtk.html";

    public static final String illustrateUrl = wjzHost + "/html/illustrate.html";
    public static final String whatWjzIndexUrl = wjzHost + "/whatwjz/index.html";
    public static final String helpUrl = wjzHost + "/whatwjz/help.html"; //帮助中心

    public static final String isLabelUrl = wjzHost + "/html/islabel_2.0.html";
    public static final String bxDetailUrl = wjzHost + "/html/bx_detail_2.0.html";
    public static final String detailUrl = wjzHost + "/html/detail_2.0.html";
    public static final String monthDbUrl = wjzHost + "/html/monthdb_2.0.html"; //月度报表
    public static final String monthDbBackupUrl = wjzHost + "/html/monthdb_2.0.html";
    public static final String jtzdV2BackupUrl = wjzHost + "/html/jtzd_2.0.html";

    public static final String jieqianUrl = wjzHost + "/html/jieqian.html"; //借钱

    public static final String financingUrl = wjzHost + "/huodong/paipainet/financing.html"; //理财
    public static final String registerUrl = wjzHost + "/huodong/paipainet/register.html";   //注册

    private static int pendingCount = 0;

    //生成请求签名
    public static String sign(String query) {
        // Adds a fixed salt to the query, hashes the result and encodes it. ApiTask passes the
        // whole URL with its sorted parameters, so the same key and parameters always give the
        // same signature.
        return StringCodec.encode(StringCodec.hash(query + "<SIGN_SALT>"));
    }

}
