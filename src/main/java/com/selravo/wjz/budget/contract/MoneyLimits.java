/*
 * Holds the largest allowed money amount, 9999999.99, as a shared Double.
 */
package com.selravo.wjz.budget.contract;

public class MoneyLimits {
    public static final Double MAX_AMOUNT = 9999999.99;
}
