package com.intellij.ide.plugin.descriptor;

public class PluginDescriptorData {
}
