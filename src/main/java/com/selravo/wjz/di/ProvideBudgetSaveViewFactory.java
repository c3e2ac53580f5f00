/*
 * Hands Dagger a BudgetSaveContract.BudgetSaveView by calling AppModule.provideBudgetSaveView with
 * a Context fetched from contextProvider inside each get(), so the Context is resolved per request
 * rather than at construction. The constructor and the static create build the same object, and
 * both only store the module and the provider.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.budget.contract.BudgetSaveContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideBudgetSaveViewFactory implements Factory<BudgetSaveContract.BudgetSaveView> {
  private final AppModule module;

  /**
   * Queried once per get() and never cached here.
   */
  private final Provider<Context> contextProvider;

  public ProvideBudgetSaveViewFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BudgetSaveContract.BudgetSaveView get() {
    // Calls provideBudgetSaveView, yielding a new BudgetSavePresenter as the BudgetSaveView on
    // every get(); a null result throws NullPointerException.
    return Preconditions.checkNotNull(module.provideBudgetSaveView(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvideBudgetSaveViewFactory create(AppModule module, Provider<Context> contextProvider) {
    return new ProvideBudgetSaveViewFactory(module, contextProvider);
  }
}
