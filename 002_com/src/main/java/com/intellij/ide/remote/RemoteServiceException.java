package com.intellij.ide.remote;

public class RemoteServiceException extends RuntimeException {
}
