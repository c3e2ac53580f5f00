package com.selravo.wjz;

/**
 * Binding variable ids (the data-binding compiler would generate this class): the variable
 * names of the app's binding layouts, numbered alphabetically after _all.
 */
public class BR {
    public static final int _all = 0;
    /** The row or screen model of the budget layouts (view_budget_rv_item and the others). */
    public static final int model = 10;
    /** The VUserSheet of layout_user_sheet_item. */
    public static final int sheet = 8;
}
