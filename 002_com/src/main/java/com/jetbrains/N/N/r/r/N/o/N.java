package com.jetbrains.N.N.r.r.N.o;

public class N {
}
