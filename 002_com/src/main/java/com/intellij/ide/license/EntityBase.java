package com.intellij.ide.license;

import com.intellij.ide.remote.AgreementService;

import com.intellij.ide.remote.RemoteTarget;

import com.intellij.ide.consent2.ClientRole;
import com.intellij.ide.consent2.EntityOptions;
import java.util.Collection;

public class EntityBase {
  public EntityBase(AbstractSession a, String b) {}
  public EntityBase(LicenseManager a, String b) {}
  public RemoteTarget lookupCached(long a) { return null; }
  public ClientRole getOrCreateDescriptor(int a, char b, short c) { return null; }
  public RemoteTarget getFallbackTarget(int a, char b, short c) { return null; }
  public Collection getEntries(long a) { return null; }
  public AgreementService createEntry(RemoteTarget a, long b) { return null; }
  public boolean hasChild(long a, RemoteTarget b) { return false; }
  public Collection collectChildren(RemoteTarget a, long b) { return null; }
  public String describeEntry(RemoteTarget a) { return null; }
  public AgreementService ensureEntry(long a, RemoteTarget b, ClientSession c) { return null; }
  public void removeEntries(int a, RemoteTarget b, char c, short d) {}
  public void scheduleRefresh(boolean a, long b) {}
  public RemoteTarget getCurrentEntity(long a) { return null; }
  public ClientRole getHandle(int a, char b, short c) { return null; }
  public EntityOptions getOptions(long a) { return null; }
  public RemoteTarget getEntity(int a, char b, short c) { return null; }
  public Collection<RemoteTarget> getEntities(long a) { return null; }
  public AgreementService createSnapshot(RemoteTarget a, long b) { return null; }
  public boolean isAttached(long a, RemoteTarget b) { return false; }
  public Collection<RemoteTarget> getChildren(RemoteTarget a, long b) { return null; }
  public AgreementService openSession(long a, RemoteTarget b, ClientSession c) { return null; }
  public String getDisplayName(RemoteTarget a) { return null; }
  public void disposeEntities(int a, RemoteTarget b, char c, short d) {}
  public void startAsync(boolean a, long b) {}
}
