/*
 * Supplies the BudgetSaveModel by calling provideBudgetLocalSource with a Context pulled from
 * contextProvider, which is asked again on every get().
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.budget.contract.BudgetSaveContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideBudgetLocalSourceFactory implements Factory<BudgetSaveContract.BudgetSaveModel> {
  private final AppModule module;

  /**
   * Consulted once per get(); the Context it returns goes straight to the module, since
   * checkNotNull only inspects the result.
   */
  private final Provider<Context> contextProvider;

  public ProvideBudgetLocalSourceFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BudgetSaveContract.BudgetSaveModel get() {
    // Calls provideBudgetLocalSource, so the model produced is LocalBudgetSourceImpl; every get() builds
    // a new one, and a null result throws NullPointerException.
    return Preconditions.checkNotNull(module.provideBudgetLocalSource(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor, holding the same two references.
   */
  public static ProvideBudgetLocalSourceFactory create(AppModule module, Provider<Context> contextProvider) {
    return new ProvideBudgetLocalSourceFactory(module, contextProvider);
  }
}
