package com.jetbrains.verification.core;

public class ValidationResult {
}
