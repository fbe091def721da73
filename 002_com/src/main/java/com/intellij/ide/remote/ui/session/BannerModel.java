package com.intellij.ide.remote.ui.session;

public class BannerModel {
}
