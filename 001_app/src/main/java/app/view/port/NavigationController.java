package app.view.port;

import javax.swing.SwingUtilities;

import r.navigation.NavigationTarget;

/**
 * Moves a view to navigation targets, later on the event thread.
 */
class NavigationController
{
    final ViewComponent navigator;

    NavigationController(ViewComponent navigator)
    {
        this.navigator = navigator;
    }

    void navigate(NavigationTarget target)
    {
        SwingUtilities.invokeLater(new NavigateToDestination(this, target));
    }
}
