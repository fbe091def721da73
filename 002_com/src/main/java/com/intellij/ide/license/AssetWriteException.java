package com.intellij.ide.license;

public class AssetWriteException extends RuntimeException {
  public AssetWriteException(SerializedAsset serializedAsset, Throwable throwable) {}
}
