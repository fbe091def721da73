package com.intellij.ide.remote.session;

import com.intellij.ide.consent2.BaseStep;

/** The step a proxy starts from. */
public class ProxyKind extends BaseStep {
}
