/*
 * Supplies the module's Context on each get() by calling provideContext, and turns a null result
 * into a NullPointerException through Preconditions.checkNotNull.
 */
package com.selravo.wjz.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor.
   */
  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }
}
