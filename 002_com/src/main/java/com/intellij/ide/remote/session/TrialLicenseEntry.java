package com.intellij.ide.remote.session;

public class TrialLicenseEntry extends com.intellij.ide.remote.session.KeyValuePair {
}
