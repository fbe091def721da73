package app.view.port;

/**
 * Passed to the package-private constructor that only the owning class calls.
 */
final class ZoomPanelToken
{
}
