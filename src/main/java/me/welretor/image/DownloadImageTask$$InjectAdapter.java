/*
 * Dagger members injector for DownloadImageTask. It sets the ProxyHelper field and then delegates
 * to AsyncTasker's members binding, so fields declared in the superclass are injected too. Its
 * provide key is null, so it only injects an existing instance; DownloadImageTask's constructor
 * requests that itself.
 */
package me.welretor.image;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import me.welretor.action.AsyncTasker;
import me.welretor.util.proxyhelper.ProxyHelper;

public final class DownloadImageTask$$InjectAdapter extends Binding<DownloadImageTask> implements MembersInjector<DownloadImageTask> {
  private Binding<ProxyHelper> mProxyHelper;
  private Binding<AsyncTasker> supertype;

  public DownloadImageTask$$InjectAdapter() {
    super(null, "members/me.welretor.image.DownloadImageTask", false, DownloadImageTask.class);
  }

  @Override
  public void attach(Linker linker) {
    mProxyHelper = (Binding<ProxyHelper>) linker.requestBinding("me.welretor.util.proxyhelper.ProxyHelper", DownloadImageTask.class, getClass().getClassLoader());
    supertype = (Binding<AsyncTasker>) linker.requestBinding("members/me.welretor.action.AsyncTasker", DownloadImageTask.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mProxyHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(DownloadImageTask object) {
    object.mProxyHelper = mProxyHelper.get();
    // The task's own field is set first, and the superclass members are injected afterwards.
    supertype.injectMembers(object);
  }
}
