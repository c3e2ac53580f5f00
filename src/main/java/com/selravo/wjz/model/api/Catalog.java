package com.selravo.wjz.model.api;

/**
 * A bill category offered as a query filter (the sheet's catalog rows are such categories).
 */
public abstract class Catalog {

    public abstract String getName();

    public abstract long getCatalog_id();
}
