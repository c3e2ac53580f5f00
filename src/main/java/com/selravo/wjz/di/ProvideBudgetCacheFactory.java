/*
 * Wraps provideBudgetCache as a Factory for the catalog budget model, with the module as its only
 * dependency.
 */
package com.selravo.wjz.di;

import com.selravo.wjz.budget.contract.CatelogBudgetContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideBudgetCacheFactory implements Factory<CatelogBudgetContract.CatelogBudgetModel> {
  /**
   * The module whose provideBudgetCache is called; it is never replaced after construction.
   */
  private final AppModule module;

  public ProvideBudgetCacheFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CatelogBudgetContract.CatelogBudgetModel get() {
    // Delegates to provideBudgetCache, yielding BudgetCacheImpl; no caching here, and a null
    // result throws NullPointerException.
    return Preconditions.checkNotNull(module.provideBudgetCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor; each call returns a new factory, not a shared one.
   */
  public static ProvideBudgetCacheFactory create(AppModule module) {
    return new ProvideBudgetCacheFactory(module);
  }
}
