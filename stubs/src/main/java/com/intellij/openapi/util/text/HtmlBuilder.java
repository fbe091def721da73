package com.intellij.openapi.util.text;

// Stand-in for the host platform's HtmlBuilder: joins pieces of HTML.
public final class HtmlBuilder {
  private final StringBuilder html = new StringBuilder();

  public HtmlBuilder append(HtmlChunk chunk) { html.append(chunk); return this; }

  /** Appends [text] as text: its markup characters are escaped. */
  public HtmlBuilder append(String text) {
    html.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
    return this;
  }

  public HtmlBuilder br() { html.append("<br/>"); return this; }

  public HtmlChunk.Element wrapWith(HtmlChunk.Element element) { return element.addRaw(html.toString()); }

  @Override
  public String toString() { return html.toString(); }
}
