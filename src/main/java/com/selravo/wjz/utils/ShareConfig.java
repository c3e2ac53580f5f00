package com.selravo.wjz.utils;

/**
 * The share text that the server's const list sets (title, content, link).
 */
public class ShareConfig {
    public static String title;
    public static String content;
    public static String link;
}
