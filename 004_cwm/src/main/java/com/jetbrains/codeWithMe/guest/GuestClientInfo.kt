package com.jetbrains.codeWithMe.guest

/** What a guest's client tells the host about itself in its handshake. */
data class GuestClientInfo(val userName: String, val clientBuild: String, val userSubject: String?)
