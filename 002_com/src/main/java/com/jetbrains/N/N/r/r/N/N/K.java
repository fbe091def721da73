package com.jetbrains.N.N.r.r.N.N;

public class K {
}
