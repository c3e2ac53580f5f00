/*
 * Supplies CatelogBudgetContract.CatelogBudgetView to Dagger by delegating to
 * AppModule.provideCatelogBudgetView, passing the Context that contextProvider returns at the
 * moment get() runs. Nothing is cached in this class, so whether repeated get() calls share one
 * view depends entirely on the module method.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.budget.contract.CatelogBudgetContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideCatelogBudgetViewFactory implements Factory<CatelogBudgetContract.CatelogBudgetView> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ProvideCatelogBudgetViewFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CatelogBudgetContract.CatelogBudgetView get() {
    // Calls provideCatelogBudgetView, so every get() builds a new BudgetDispatchPresenter; a null result
    // throws NullPointerException with the message shown.
    return Preconditions.checkNotNull(module.provideCatelogBudgetView(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor; it neither checks its arguments for null nor reuses
   * instances.
   */
  public static ProvideCatelogBudgetViewFactory create(AppModule module, Provider<Context> contextProvider) {
    return new ProvideCatelogBudgetViewFactory(module, contextProvider);
  }
}
