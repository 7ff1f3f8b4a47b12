package me.welretor.cache;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import me.welretor.util.proxyhelper.ProxyHelper;

/**
 * A per-class injection adapter for {@link me.welretor.cache.ProxyFileDownloader}.
 */
public final class ProxyFileDownloader$$InjectAdapter extends Binding<ProxyFileDownloader> implements Provider<ProxyFileDownloader>, MembersInjector<ProxyFileDownloader> {
  /**
   * Null until attach() runs.
   */
  private Binding<ProxyHelper> mProxyHelper;

  public ProxyFileDownloader$$InjectAdapter() {
    super("me.welretor.cache.ProxyFileDownloader", "members/me.welretor.cache.ProxyFileDownloader", false, ProxyFileDownloader.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The key must be ProxyHelper's fully qualified name. Renaming or moving that class without
    // changing this string breaks the lookup at run time.
    mProxyHelper = (Binding<ProxyHelper>)linker.requestBinding("me.welretor.util.proxyhelper.ProxyHelper", ProxyFileDownloader.class, getClass().getClassLoader());
  }

  /**
   * Adds the bindings this {@code InjectAdapter} depends on.
   *
   * @param getBindings the bindings to add dependencies to.
   * @param injectMembersBindings the InjectAdapters and Provider-based bindings to
   *      add dependencies to.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Registered only as a members dependency: ProxyFileDownloader takes no constructor arguments
    // from the graph.
    injectMembersBindings.add(mProxyHelper);
  }

  /**
   * Returns a new instance of type T with its injectable constructor
   * parameters and fields injected.
   */
  @Override
  public ProxyFileDownloader get() {
    // Uses the no-arg constructor, then fills the @Inject fields.
    ProxyFileDownloader result = new ProxyFileDownloader();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(ProxyFileDownloader object) {
    // Overwrites whatever mProxyHelper held before.
    object.mProxyHelper = mProxyHelper.get();
  }

}
