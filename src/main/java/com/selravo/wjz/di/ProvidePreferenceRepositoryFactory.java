/*
 * Supplies a SheetCodeProvider by calling providePreferenceRepository with a Context and a
 * SheetCodeStore from its providers. The module requires the store qualified as
 * user_shared_preferences, the same one OpRepository receives. Each get() builds a new
 * SheetCodeProvider, and a null result throws NullPointerException.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.op.prefs.SheetCodeStore;
import com.selravo.wjz.op.nav.SheetCodeProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidePreferenceRepositoryFactory implements Factory<SheetCodeProvider> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SheetCodeStore> prefsProvider;

  public ProvidePreferenceRepositoryFactory(AppModule module, Provider<Context> contextProvider, Provider<SheetCodeStore> prefsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public SheetCodeProvider get() {
    // Context is read before prefs, following the module's parameter order.
    return Preconditions.checkNotNull(module.providePreferenceRepository(contextProvider.get(), prefsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvidePreferenceRepositoryFactory create(AppModule module, Provider<Context> contextProvider, Provider<SheetCodeStore> prefsProvider) {
    return new ProvidePreferenceRepositoryFactory(module, contextProvider, prefsProvider);
  }
}
