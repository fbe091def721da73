package com.jetbrains.ls.responses;

public class ObtainLicenseResponse extends com.jetbrains.ls.responses.AbstractResponse {
}
