package com.intellij.licensing.runtime.errors;

public class LicenseRuntimeException extends RuntimeException {
}
