/*
 * Supplies the ResourcesHelper built by ResourcesModule: get and provideInstance both end in
 * proxyProvideResourceHelper, which calls the module's provideResourceHelper on every request and
 * rejects a null result.
 */
package com.dravofen.streetvoice.modules.resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResourcesModule_ProvideResourceHelperFactory implements Factory<ResourcesHelper> {
  private final ResourcesModule module;

  public ResourcesModule_ProvideResourceHelperFactory(ResourcesModule module) {
    this.module = module;
  }

  @Override
  public ResourcesHelper get() {
    return provideInstance(module);
  }

  public static ResourcesHelper provideInstance(ResourcesModule module) {
    return proxyProvideResourceHelper(module);
  }

  public static ResourcesModule_ProvideResourceHelperFactory create(ResourcesModule module) {
    return new ResourcesModule_ProvideResourceHelperFactory(module);
  }

  public static ResourcesHelper proxyProvideResourceHelper(ResourcesModule instance) {
    // A null from provideResourceHelper makes checkNotNull throw with the message below, so no
    // dependent ever receives null from this factory.
    return Preconditions.checkNotNull(
        instance.provideResourceHelper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
