package com.jetbrains.ls.responses;

public class ObtainTrialResponse extends com.jetbrains.ls.responses.AbstractResponse {
}
