package app.view.port;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.SwingUtilities;

/**
 * Asks for a page format and hands it, later on the event thread, to the current target view.
 */
class PageSetupHandler implements ActionListener
{
    private ViewComponent target;

    PageSetupHandler(ViewComponent target)
    {
        this.target = target;
    }

    void setTarget(ViewComponent target)
    {
        this.target = target;
    }

    public void actionPerformed(ActionEvent e)
    {
        PageFormat current = target.getPageFormat();
        PageFormat chosen = PrinterJob.getPrinterJob().pageDialog(current);
        if (chosen != current) {
            SwingUtilities.invokeLater(new PageFormatTask(this, chosen));
        }
    }

    static ViewComponent targetOf(PageSetupHandler handler)
    {
        return handler.target;
    }
}
