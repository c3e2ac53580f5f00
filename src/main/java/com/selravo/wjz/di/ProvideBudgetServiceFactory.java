/*
 * Supplies the CatelogBudgetPresenter binding through provideCatelogBudgetPresenter, which builds
 * a BudgetServiceImpl. Its view comes from viewProvider (a BudgetDispatchPresenter in AppModule)
 * and its model from cacheProvider (a BudgetCacheImpl). Every get() reads all three providers and
 * calls the module again, so this class itself never reuses a presenter.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.budget.contract.CatelogBudgetContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideBudgetServiceFactory implements Factory<CatelogBudgetContract.CatelogBudgetPresenter> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<CatelogBudgetContract.CatelogBudgetView> viewProvider;

  /**
   * Named cache after the module parameter; it supplies the CatelogBudgetModel passed last.
   */
  private final Provider<CatelogBudgetContract.CatelogBudgetModel> cacheProvider;

  public ProvideBudgetServiceFactory(AppModule module, Provider<Context> contextProvider, Provider<CatelogBudgetContract.CatelogBudgetView> viewProvider, Provider<CatelogBudgetContract.CatelogBudgetModel> cacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.viewProvider = viewProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public CatelogBudgetContract.CatelogBudgetPresenter get() {
    // Providers are queried in parameter order: context, view, then cache (the model).
    // A null result throws NullPointerException.
    return Preconditions.checkNotNull(module.provideCatelogBudgetPresenter(contextProvider.get(), viewProvider.get(), cacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor, taking the providers in the same order.
   */
  public static ProvideBudgetServiceFactory create(AppModule module, Provider<Context> contextProvider, Provider<CatelogBudgetContract.CatelogBudgetView> viewProvider, Provider<CatelogBudgetContract.CatelogBudgetModel> cacheProvider) {
    return new ProvideBudgetServiceFactory(module, contextProvider, viewProvider, cacheProvider);
  }
}
