package com.jetbrains.rdserver.connection

/** How the host answered a client's request to connect. */
enum class ConfirmationStatus { CONFIRMED, DECLINED_USER, DECLINED_LIMIT_REACHED, NEED_PASSWORD }
