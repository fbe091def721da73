// Stand-in for the embedded browser's request bodies: a list of elements.
package org.cef.network;

import java.util.List;

public class CefPostData {
  private final List<Element> elements;

  public CefPostData(List<Element> elements) { this.elements = List.copyOf(elements); }

  public List<Element> getElements() { return elements; }

  /** One part of a request body. */
  public static class Element {
    private final byte[] bytes;

    public Element(byte[] bytes) { this.bytes = bytes; }

    public byte[] getBytes() { return bytes; }
  }
}
