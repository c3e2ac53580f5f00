/*
 * Supplies the BudgetSaveContract.BudgetSavePresenter binding by calling
 * provideBudgetSavePresenter, which returns a BudgetRepositoryImpl. Three providers feed it: a
 * Context, the BudgetSaveView (a BudgetSavePresenter in AppModule) and the BudgetSaveModel (a
 * LocalBudgetSourceImpl). Each get() asks every provider again and builds a new presenter, so
 * whether the view and model are shared depends entirely on what those providers return.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.budget.contract.BudgetSaveContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideBudgetRepositoryFactory implements Factory<BudgetSaveContract.BudgetSavePresenter> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * Yields the object handed to BudgetRepositoryImpl as its view.
   */
  private final Provider<BudgetSaveContract.BudgetSaveView> viewProvider;

  private final Provider<BudgetSaveContract.BudgetSaveModel> localSourceProvider;

  public ProvideBudgetRepositoryFactory(AppModule module, Provider<Context> contextProvider, Provider<BudgetSaveContract.BudgetSaveView> viewProvider, Provider<BudgetSaveContract.BudgetSaveModel> localSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.viewProvider = viewProvider;
    this.localSourceProvider = localSourceProvider;
  }

  @Override
  public BudgetSaveContract.BudgetSavePresenter get() {
    // viewProvider supplies the BudgetSaveView as view and localSourceProvider the
    // BudgetSaveModel as localSource, in module parameter order; a null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideBudgetSavePresenter(contextProvider.get(), viewProvider.get(), localSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Arguments keep the constructor's order, which matches the module method's parameters.
   */
  public static ProvideBudgetRepositoryFactory create(AppModule module, Provider<Context> contextProvider, Provider<BudgetSaveContract.BudgetSaveView> viewProvider, Provider<BudgetSaveContract.BudgetSaveModel> localSourceProvider) {
    return new ProvideBudgetRepositoryFactory(module, contextProvider, viewProvider, localSourceProvider);
  }
}
