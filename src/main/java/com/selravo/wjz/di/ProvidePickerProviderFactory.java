/*
 * Returns a PickerProvider built by providePickerProvider from the Context that contextProvider
 * yields at call time. Each get() makes a new one, and a null from the module raises
 * NullPointerException.
 */
package com.selravo.wjz.di;

import android.content.Context;

import com.selravo.wjz.picker.provider.PickerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidePickerProviderFactory implements Factory<PickerProvider> {
  private final AppModule module;

  /**
   * Read on every get(), never at construction, so the Context is resolved lazily.
   */
  private final Provider<Context> contextProvider;

  public ProvidePickerProviderFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PickerProvider get() {
    return Preconditions.checkNotNull(module.providePickerProvider(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvidePickerProviderFactory create(AppModule module, Provider<Context> contextProvider) {
    return new ProvidePickerProviderFactory(module, contextProvider);
  }
}
