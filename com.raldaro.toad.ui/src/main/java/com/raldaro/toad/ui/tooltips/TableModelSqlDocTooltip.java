/*
 * Documentation tooltip for table rows. getModel records the row under the pointer and returns its
 * data when that is a database object, and getLocation places the tip just below that row.
 */
package com.raldaro.toad.ui.tooltips;

import com.raldaro.toad.model.IDbo;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class TableModelSqlDocTooltip extends ModelSqlDocTooltip
{

    private TableItem item;
    private final Table table;
    private int lastX = 0;

    public TableModelSqlDocTooltip(Table table)
    {
        super(table);
        this.table = table;
    }

    @Override
    public Point getLocation(Point tipSize, Event event)
    {
        // Uses the item set by the preceding getModel call. A hover at x=100 puts the tip at x=120
        // on the row's bottom edge, and the dialog's null event reuses that last x.
        final int y = item.getBounds().y + item.getBounds().height;
        if (event == null)
        {
            return table.toDisplay(new Point(lastX, y));
        }
        lastX = event.x + 20;
        return table.toDisplay(new Point(lastX, y));
    }

    @Override
    protected IDbo getModel(Event e)
    {
        item = table.getItem(new Point(e.x, e.y));
        if (item != null)
        {
            Object data = item.getData();
            if (data instanceof IDbo)
            {
                return (IDbo) data;
            }
        }

        return null;
    }

}
