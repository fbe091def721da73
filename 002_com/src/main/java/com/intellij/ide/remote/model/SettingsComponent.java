package com.intellij.ide.remote.model;

public class SettingsComponent extends com.intellij.ide.remote.RemoteComponent {
}
