package com.intellij.openapi.util.text;

// Stand-in for the host platform's HtmlChunk: a piece of HTML text.
public abstract class HtmlChunk {
  public static HtmlChunk raw(String html) {
    return new HtmlChunk() {
      @Override
      public String toString() { return html; }
    };
  }

  public static Element tag(String name) { return new Element(name, "", ""); }

  public static Element div(String style) { return new Element("div", " style=\"" + style + "\"", ""); }

  public static Element html() { return tag("html"); }

  public static Element body() { return tag("body"); }

  public Element wrapWith(Element element) { return element.child(this); }

  public static final class Element extends HtmlChunk {
    private final String name;
    private final String attributes;
    private final String content;

    private Element(String name, String attributes, String content) {
      this.name = name;
      this.attributes = attributes;
      this.content = content;
    }

    public Element child(HtmlChunk chunk) { return new Element(name, attributes, content + chunk); }

    public Element addRaw(String html) { return child(raw(html)); }

    @Override
    public String toString() { return "<" + name + attributes + ">" + content + "</" + name + ">"; }
  }
}
