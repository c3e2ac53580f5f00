/*
 * Declares an empty generic base that the budget view models extend, typed by the model each
 * binds.
 */
package com.selravo.wjz.budget.viewmodel;

public abstract class BaseBudgetViewModel<Model> {


}
