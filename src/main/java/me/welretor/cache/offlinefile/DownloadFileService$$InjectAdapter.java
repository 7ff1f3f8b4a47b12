/*
 * Dagger binding that creates DownloadFileService instances and fills in their ProxyHelper field.
 * attach asks the linker for the ProxyHelper binding. It must run before get or injectMembers,
 * because both read that binding. get builds the service with its no-argument constructor and then
 * injects its members.
 */
package me.welretor.cache.offlinefile;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import me.welretor.util.proxyhelper.ProxyHelper;

public final class DownloadFileService$$InjectAdapter extends Binding<DownloadFileService> implements Provider<DownloadFileService>, MembersInjector<DownloadFileService> {
  private Binding<ProxyHelper> mProxyHelper;

  public DownloadFileService$$InjectAdapter() {
    super("me.welretor.cache.offlinefile.DownloadFileService", "members/me.welretor.cache.offlinefile.DownloadFileService", false, DownloadFileService.class);
  }

  @Override
  public void attach(Linker linker) {
    mProxyHelper = (Binding<ProxyHelper>) linker.requestBinding("me.welretor.util.proxyhelper.ProxyHelper", DownloadFileService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // ProxyHelper is reported only as a members dependency, because the constructor takes no
    // arguments.
    injectMembersBindings.add(mProxyHelper);
  }

  @Override
  public DownloadFileService get() {
    DownloadFileService result = new DownloadFileService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DownloadFileService object) {
    object.mProxyHelper = mProxyHelper.get();
  }
}
