package app.view.port;

/**
 * Holds a text label for toString only; without an equals override, equality is by identity.
 */
final class NamedToken
{
  private final String text;

  NamedToken(String paramString)
  {
    this.text = paramString;
  }
  public String toString() {
    return this.text;
  }
}
