/*
 * Returns a fresh ApiDefaults from provideApiDefaults on each get(), needing nothing beyond the
 * module; a null result throws NullPointerException.
 */
package com.selravo.wjz.di;

import com.selravo.wjz.api.ApiDefaults;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideApiDefaultsFactory implements Factory<ApiDefaults> {
  private final AppModule module;

  public ProvideApiDefaultsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ApiDefaults get() {
    return Preconditions.checkNotNull(module.provideApiDefaults(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor.
   */
  public static ProvideApiDefaultsFactory create(AppModule module) {
    return new ProvideApiDefaultsFactory(module);
  }
}
