/*
 * Produces an AccountStore by passing the Context from contextProvider to provideAccountStore,
 * calling both again on every get(). A null return from the module fails with a
 * NullPointerException carrying the checkNotNull message.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.account.AccountStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideAccountStoreFactory implements Factory<AccountStore> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ProvideAccountStoreFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountStore get() {
    return Preconditions.checkNotNull(module.provideAccountStore(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor; it adds no caching.
   */
  public static ProvideAccountStoreFactory create(AppModule module, Provider<Context> contextProvider) {
    return new ProvideAccountStoreFactory(module, contextProvider);
  }
}
