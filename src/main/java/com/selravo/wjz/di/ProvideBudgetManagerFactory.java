/*
 * Creates a BudgetManager through provideBudgetManager, feeding it the Context from
 * contextProvider on each get(). Nothing is cached here, and a null result throws
 * NullPointerException with the checkNotNull message.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.budget.manager.BudgetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideBudgetManagerFactory implements Factory<BudgetManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ProvideBudgetManagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BudgetManager get() {
    return Preconditions.checkNotNull(module.provideBudgetManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Both arguments are stored unchecked, so a null one only fails later, inside get().
   */
  public static ProvideBudgetManagerFactory create(AppModule module, Provider<Context> contextProvider) {
    return new ProvideBudgetManagerFactory(module, contextProvider);
  }
}
