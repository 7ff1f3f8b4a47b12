/*
 * Dagger binding that constructs SessionFileLinksListFragment and fills its injected fields.
 * attach looks up the ProxyHelper binding and the members binding of AbstractListView, so it has
 * to run before get or injectMembers. get calls the no-arg constructor and then injectMembers.
 * injectMembers assigns mProxyHelper before letting the superclass binding inject the fields
 * declared there.
 */
package me.welretor.ui.itemlists;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import me.welretor.util.proxyhelper.ProxyHelper;

public final class SessionFileLinksListFragment$$InjectAdapter extends Binding<SessionFileLinksListFragment> implements Provider<SessionFileLinksListFragment>, MembersInjector<SessionFileLinksListFragment> {
  private Binding<ProxyHelper> mProxyHelper;
  private Binding<AbstractListView> supertype;

  public SessionFileLinksListFragment$$InjectAdapter() {
    super("me.welretor.ui.itemlists.SessionFileLinksListFragment", "members/me.welretor.ui.itemlists.SessionFileLinksListFragment", false, me.welretor.ui.itemlists.SessionFileLinksListFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mProxyHelper = (Binding<ProxyHelper>) linker.requestBinding("me.welretor.util.proxyhelper.ProxyHelper", me.welretor.ui.itemlists.SessionFileLinksListFragment.class, getClass().getClassLoader());
    // Keyed with members/ so the superclass is only field-injected, never constructed through this
    // binding.
    supertype = (Binding<AbstractListView>) linker.requestBinding("members/me.welretor.ui.itemlists.AbstractListView", me.welretor.ui.itemlists.SessionFileLinksListFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members-injection dependencies only, as construction uses no injected arguments.
    injectMembersBindings.add(mProxyHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SessionFileLinksListFragment get() {
    me.welretor.ui.itemlists.SessionFileLinksListFragment result = new me.welretor.ui.itemlists.SessionFileLinksListFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SessionFileLinksListFragment object) {
    object.mProxyHelper = mProxyHelper.get();
    supertype.injectMembers(object);
  }

}
