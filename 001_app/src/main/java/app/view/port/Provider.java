/*
 * Exposes a single accessor that returns a Service.
 */
package app.view.port;

public interface Provider {
  Service getProvider();
}
