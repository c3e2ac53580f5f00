/*
 * Builds an AccountService from the module on each get(), pulling a Context and an AccountStore
 * from the two providers given at construction. The factory keeps no instance itself, so any reuse
 * of the service has to come from outside this class.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.account.AccountService;
import com.selravo.wjz.account.AccountStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideAccountServiceFactory implements Factory<AccountService> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AccountStore> storeProvider;

  public ProvideAccountServiceFactory(AppModule module, Provider<Context> contextProvider, Provider<AccountStore> storeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public AccountService get() {
    // Providers are read in the module's parameter order, context then store; a null service
    // throws NullPointerException.
    return Preconditions.checkNotNull(module.provideAccountService(contextProvider.get(), storeProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvideAccountServiceFactory create(AppModule module, Provider<Context> contextProvider, Provider<AccountStore> storeProvider) {
    return new ProvideAccountServiceFactory(module, contextProvider, storeProvider);
  }
}
