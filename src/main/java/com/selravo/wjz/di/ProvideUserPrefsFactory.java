/*
 * Produces the SheetCodeStore bound as user_shared_preferences by calling provideUserPrefs with
 * the Context from contextProvider. A new store is built on every get(); the factory keeps none,
 * and a null result throws NullPointerException.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.op.prefs.SheetCodeStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideUserPrefsFactory implements Factory<SheetCodeStore> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ProvideUserPrefsFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SheetCodeStore get() {
    return Preconditions.checkNotNull(module.provideUserPrefs(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor.
   */
  public static ProvideUserPrefsFactory create(AppModule module, Provider<Context> contextProvider) {
    return new ProvideUserPrefsFactory(module, contextProvider);
  }
}
