/*
 * Deferred navigation step: execute hands the destination's node and location, fixed at
 * construction, to the controller's navigator.
 */
package app.view.port;

import r.navigation.NavigationTarget;

class NavigateToDestination extends NavigationTask
{
  private final NavigationTarget destination;
  private final NavigationController controller;

  NavigateToDestination(NavigationController controller, NavigationTarget destination)
  {
    this.controller = controller;
    this.destination = destination;
  }

  public void execute() {
    this.controller.navigator.navigateTo(this.destination.getNode(), this.destination.getLocation());
  }
}
