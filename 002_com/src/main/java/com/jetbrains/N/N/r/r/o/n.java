package com.jetbrains.N.N.r.r.o;

public class n {
}
