/*
 * Immutable marker whose string form is the text it was built with.
 */
package app.view.port;

final class NamedToken
{
  private final String text;

  NamedToken(String text)
  {
    this.text = text;
  }
  public String toString() {
    return this.text;
  }
}
