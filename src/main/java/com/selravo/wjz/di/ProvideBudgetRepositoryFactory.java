package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.budget.contract.BudgetSaveContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the BudgetSavePresenter binding, which is a BudgetRepositoryImpl; get() keeps nothing
 * between calls.
 */
public final class ProvideBudgetRepositoryFactory implements Factory<BudgetSaveContract.BudgetSavePresenter> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BudgetSaveContract.BudgetSaveView> sourceProvider;

  private final Provider<BudgetSaveContract.BudgetSaveModel> cacheProvider;

  public ProvideBudgetRepositoryFactory(AppModule module, Provider<Context> contextProvider, Provider<BudgetSaveContract.BudgetSaveView> sourceProvider, Provider<BudgetSaveContract.BudgetSaveModel> cacheProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sourceProvider = sourceProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public BudgetSaveContract.BudgetSavePresenter get() {
    // sourceProvider supplies the BudgetSaveView as remoteSource and cacheProvider the
    // BudgetSaveModel as localSource, in module parameter order; a null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideBudgetSavePresenter(contextProvider.get(), sourceProvider.get(), cacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvideBudgetRepositoryFactory create(AppModule module, Provider<Context> contextProvider, Provider<BudgetSaveContract.BudgetSaveView> sourceProvider, Provider<BudgetSaveContract.BudgetSaveModel> cacheProvider) {
    return new ProvideBudgetRepositoryFactory(module, contextProvider, sourceProvider, cacheProvider);
  }
}
