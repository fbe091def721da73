/*
 * Holds three package-visible doubles; callers can create one only through the token constructor.
 */
package app.view.port;

final class Coordinates
{
  double valueA;
  double valueB;
  double valueC;

  private Coordinates() {}

  Coordinates(CoordinatesToken token)
  {
    this();
  }

}
