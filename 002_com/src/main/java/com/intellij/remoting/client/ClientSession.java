package com.intellij.remoting.client;

public class ClientSession {
}
