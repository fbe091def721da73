package com.intellij.ide.r;

import com.intellij.ide.consent2.rb;
import com.intellij.ide.r.r.NJ;
import com.intellij.r.a.G;
import java.util.List;

/** The agreement service as the consent steps see it. */
public interface b {
  y r(int accessCode, w target, char instance, boolean request, short agreement, boolean invoker);

  boolean r(w target, int accessCode, boolean request, char instance, boolean invoker, short agreement);

  void r(w target, boolean request, boolean invoker, long accessCode);

  void r(w target, long accessCode);

  void r(long accessCode, w target, NJ instance);

  List r(w target, long serviceId, G agreement);

  String N(w target, long accessCode, boolean request);

  String r(int accessCode, w target, char instance, short agreement, boolean invoker);

  String a(w target, long accessCode, boolean request);

  String o(int accessCode, w target, boolean request, char instance, short agreement);

  String G(w target, boolean request, long accessCode);

  rb r(long accessCode);

  String G(w target, int accessCode, char instance, short agreement);

  String a(int accessCode, char instance, w target, short agreement);

  String r_3(w target, long accessCode);

  String r(int accessCode, char instance, short agreement, w target, String agreementId);

  String r(String agreementId, long serviceId);
}
