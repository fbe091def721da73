package app.view.port;

import java.awt.print.PageFormat;

/**
 * Task that hands a page format to the target of its owner.
 */
class PageFormatTask implements Runnable {
    /**
     * Page formatting information.
     */
    private final PageFormat pageFormat;

    /**
     * Owner of the constructing instance.
     */
    private final PageSetupHandler owner;

    /**
     * Create with owner and page format stored.
     */
    PageFormatTask(PageSetupHandler view, PageFormat pageFormat) {
        this.owner = view;
        this.pageFormat = pageFormat;
    }

    /**
     * Apply the stored page format.
     */
    public void run() {
        // The target is looked up when the task runs, not when it is created, so whichever target
        // is current then receives the format.
        PageSetupHandler.targetOf(this.owner).setPageFormat(this.pageFormat);
    }
}
