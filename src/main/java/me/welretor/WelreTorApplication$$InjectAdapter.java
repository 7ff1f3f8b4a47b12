/*
 * Dagger binding that builds WelreTorApplication and fills its four injected fields. The Linker
 * calls attach first, which looks up a binding for each field type by its key string.
 * getDependencies then reports all four as members-injection dependencies, because no constructor
 * arguments are injected. get creates an instance with the no-argument constructor and passes it
 * to injectMembers, which copies each binding's value into the matching field, so attach must have
 * run before either call.
 */
package me.welretor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import me.welretor.api.network.EventQueueManager;
import me.welretor.cache.service.CacheManager;
import me.welretor.db.DDSquidDatabase;
import me.welretor.module.ProxyModule;

/**
 * A {@link Binding} that creates {@link WelreTorApplication} and injects its members.
 */
public final class WelreTorApplication$$InjectAdapter
  extends Binding<WelreTorApplication>
  implements Provider<WelreTorApplication>, MembersInjector<WelreTorApplication> {

  private Binding<CacheManager> mCacheManager;
  private Binding<DDSquidDatabase> mDDSquidDatabase;
  private Binding<EventQueueManager> mEventQueueManager;
  private Binding<ProxyModule.ProxyHelperHolder> mProxyHelperHolder;

  public WelreTorApplication$$InjectAdapter() {
    // Provide key is the class name and the members key adds the "members/" prefix; false marks
    // the binding as not a singleton, so each get builds a new instance.
    super("me.welretor.WelreTorApplication", "members/me.welretor.WelreTorApplication", false, WelreTorApplication.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    mCacheManager = (Binding<CacheManager>) linker.requestBinding("me.welretor.cache.service.CacheManager", WelreTorApplication.class, getClass().getClassLoader());
    mDDSquidDatabase = (Binding<DDSquidDatabase>) linker.requestBinding("me.welretor.db.DDSquidDatabase", WelreTorApplication.class, getClass().getClassLoader());
    mEventQueueManager = (Binding<EventQueueManager>) linker.requestBinding("me.welretor.api.network.EventQueueManager", WelreTorApplication.class, getClass().getClassLoader());
    // A nested class key uses its binary name with '$', matching how the linker names
    // ProxyModule.ProxyHelperHolder.
    mProxyHelperHolder = (Binding<ProxyModule.ProxyHelperHolder>) linker.requestBinding("me.welretor.module.ProxyModule$ProxyHelperHolder", WelreTorApplication.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mCacheManager);
    injectMembersBindings.add(mDDSquidDatabase);
    injectMembersBindings.add(mEventQueueManager);
    injectMembersBindings.add(mProxyHelperHolder);
  }

  @Override
  public WelreTorApplication get() {
    WelreTorApplication result = new WelreTorApplication();
    // Fields are injected right after construction, so the returned instance is complete.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(WelreTorApplication object) {
    // Writes straight to the package-private fields, so they must stay non-private and in this
    // adapter's package; each get() here fails if attach has not set the bindings.
    object.mCacheManager = mCacheManager.get();
    object.mDDSquidDatabase = mDDSquidDatabase.get();
    object.mEventQueueManager = mEventQueueManager.get();
    object.mProxyHelperHolder = mProxyHelperHolder.get();
  }

}
