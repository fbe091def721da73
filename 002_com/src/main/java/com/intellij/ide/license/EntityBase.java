package com.intellij.ide.license;

import com.intellij.ide.remote.AgreementService;

import com.intellij.ide.remote.RemoteTarget;

import com.intellij.ide.consent2.ClientRole;
import com.intellij.ide.consent2.EntityOptions;
import java.util.Collection;

public class EntityBase {
  public EntityBase(AbstractSession abstractSession, String text) {}
  public EntityBase(LicenseManager licenseManager, String text) {}
  public RemoteTarget lookupCached(long key) { return null; }
  public ClientRole getOrCreateDescriptor(int number, char part1, short part2) { return null; }
  public RemoteTarget getFallbackTarget(int number, char part1, short part2) { return null; }
  public Collection getEntries(long key) { return null; }
  public AgreementService createEntry(RemoteTarget remoteTarget, long key) { return null; }
  public boolean hasChild(long key, RemoteTarget remoteTarget) { return false; }
  public Collection collectChildren(RemoteTarget remoteTarget, long key) { return null; }
  public String describeEntry(RemoteTarget remoteTarget) { return null; }
  public AgreementService ensureEntry(long key, RemoteTarget remoteTarget, ClientSession clientSession) { return null; }
  public void removeEntries(int number, RemoteTarget remoteTarget, char part1, short part2) {}
  public void scheduleRefresh(boolean flag, long key) {}
  public RemoteTarget getCurrentEntity(long key) { return null; }
  public ClientRole getHandle(int number, char part1, short part2) { return null; }
  public EntityOptions getOptions(long key) { return null; }
  public RemoteTarget getEntity(int number, char part1, short part2) { return null; }
  public Collection<RemoteTarget> getEntities(long key) { return null; }
  public AgreementService createSnapshot(RemoteTarget remoteTarget, long key) { return null; }
  public boolean isAttached(long key, RemoteTarget remoteTarget) { return false; }
  public Collection<RemoteTarget> getChildren(RemoteTarget remoteTarget, long key) { return null; }
  public AgreementService openSession(long key, RemoteTarget remoteTarget, ClientSession clientSession) { return null; }
  public String getDisplayName(RemoteTarget remoteTarget) { return null; }
  public void disposeEntities(int number, RemoteTarget remoteTarget, char part1, short part2) {}
  public void startAsync(boolean flag, long key) {}
}
