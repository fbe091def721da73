package com.intellij.ide.remote.events;

public class EventSeverity {
}
