package com.zalberio.beans.vmapj;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import javax.swing.AbstractAction;

/**
 * Stand-in for the kit's MapPrinter, written from its callers: prints the map component
 * through java.awt.print.
 */
public class MapPrinter extends AbstractAction implements Printable
{
    private VisualMapJ map;

    public MapPrinter(Frame owner, VisualMapJ map)
    {
        super("Print");
        putValue(SHORT_DESCRIPTION, "Print...");
        this.map = map;
    }

    public void actionPerformed(ActionEvent event)
    {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(this);
        try
        {
            if (job.printDialog())
                job.print();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public int print(Graphics g, PageFormat format, int page)
    {
        if (page > 0)
            return NO_SUCH_PAGE;
        g.translate((int) format.getImageableX(), (int) format.getImageableY());
        map.printAll((Graphics2D) g);
        return PAGE_EXISTS;
    }
}
