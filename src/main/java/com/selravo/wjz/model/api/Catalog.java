package com.selravo.wjz.model.api;

/**
 * A bill category offered as a query filter.
 */
public class Catalog {
    private String name;

    public String getName() {
        return name;
    }
}
