package diagram.util;

/**
 * Lets a layout run see that it was asked to stop: by interrupting the thread that made the helper.
 */
public class LayoutHelper {
	private final Thread thread = Thread.currentThread();

	public boolean isStopped() {
		return thread.isInterrupted();
	}
}
