// Stand-in for the embedded browser's requests: URL, method and headers.
package org.cef.network;

import java.util.HashMap;
import java.util.Map;

public class CefRequest {
  private final String url;
  private final String method;
  private final Map<String, String> headers;

  public CefRequest(String url, String method, Map<String, String> headers) {
    this.url = url;
    this.method = method;
    this.headers = new HashMap<>(headers);
  }

  public String getURL() { return url; }

  public String getMethod() { return method; }

  public void getHeaderMap(Map<String, String> into) { into.putAll(headers); }

  @Override
  public String toString() { return method + " " + url; }
}
