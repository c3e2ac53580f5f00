/*
 * Creates an OpRepository from the Context and SheetCodeStore supplied by its two providers,
 * calling provideOpRepository on every get(). The module expects the store named
 * user_shared_preferences, which also feeds SheetCodeProvider, so both objects hold one store when
 * this provider returns that singleton.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.op.prefs.SheetCodeStore;
import com.selravo.wjz.op.nav.OpRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideOpRepositoryFactory implements Factory<OpRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * Named prefs after the module parameter; it yields the SheetCodeStore.
   */
  private final Provider<SheetCodeStore> prefsProvider;

  public ProvideOpRepositoryFactory(AppModule module, Provider<Context> contextProvider, Provider<SheetCodeStore> prefsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public OpRepository get() {
    return Preconditions.checkNotNull(module.provideOpRepository(contextProvider.get(), prefsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvideOpRepositoryFactory create(AppModule module, Provider<Context> contextProvider, Provider<SheetCodeStore> prefsProvider) {
    return new ProvideOpRepositoryFactory(module, contextProvider, prefsProvider);
  }
}
