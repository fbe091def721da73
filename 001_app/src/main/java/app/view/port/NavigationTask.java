package app.view.port;

/**
 * A navigation step run later on the event thread.
 */
abstract class NavigationTask implements Runnable
{
    public void run()
    {
        execute();
    }

    public abstract void execute();
}
