/*
 * Dagger binding that creates FileLinksListFragment and fills its injected fields. attach looks up
 * a binding for ProxyHelper and the members binding of AbstractListView, so it must run before get
 * or injectMembers, which both read them. get calls the no-arg constructor and then injectMembers.
 * injectMembers sets mProxyHelper and then lets the superclass binding inject the fields declared
 * there.
 */
package me.welretor.ui.itemlists;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import me.welretor.util.proxyhelper.ProxyHelper;

public final class FileLinksListFragment$$InjectAdapter extends Binding<FileLinksListFragment> implements Provider<FileLinksListFragment>, MembersInjector<FileLinksListFragment> {
  private Binding<ProxyHelper> mProxyHelper;
  private Binding<AbstractListView> supertype;

  public FileLinksListFragment$$InjectAdapter() {
    super("me.welretor.ui.itemlists.FileLinksListFragment", "members/me.welretor.ui.itemlists.FileLinksListFragment", false, me.welretor.ui.itemlists.FileLinksListFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mProxyHelper = (Binding<ProxyHelper>) linker.requestBinding("me.welretor.util.proxyhelper.ProxyHelper", me.welretor.ui.itemlists.FileLinksListFragment.class, getClass().getClassLoader());
    // The members/ key asks only for field injection of the superclass, not for a way to construct
    // it.
    supertype = (Binding<AbstractListView>) linker.requestBinding("members/me.welretor.ui.itemlists.AbstractListView", me.welretor.ui.itemlists.FileLinksListFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are listed only as members-injection dependencies, because construction takes no
    // injected arguments.
    injectMembersBindings.add(mProxyHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FileLinksListFragment get() {
    me.welretor.ui.itemlists.FileLinksListFragment result = new me.welretor.ui.itemlists.FileLinksListFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FileLinksListFragment object) {
    object.mProxyHelper = mProxyHelper.get();
    supertype.injectMembers(object);
  }

}
