/*
 * Hover tooltip that shows documentation for the database object under the pointer in an HTML
 * viewer. shouldCreate asks the subclass for the object and stores it in the model field, and
 * createToolTipContentArea then builds content from that stored object, so that call order is
 * required. The resizable dialog reuses the last stored object. Objects whose factory offers only
 * the default resolver get no tooltip.
 */
package com.raldaro.toad.ui.tooltips;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.html.HtmlViewer;
import com.raldaro.toad.ui.quickdoc.IModelQuickDocResolver;
import com.raldaro.toad.ui.quickdoc.IResolverCompletedListener;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

public abstract class ModelSqlDocTooltip extends ResizableToolTip
{

    private IDbo model;

    public ModelSqlDocTooltip(Control control)
    {
        super(control);
    }

    @Override
    protected Composite createToolTipContentArea(Event event, final Composite parent)
    {
        parent.setLayout(LayoutFactory.createGridLayout(1, 0, 0, 0, 0));
        parent.setLayoutData(LayoutFactory.getGridDataFillHorizontalVertical());
        final HtmlViewer browserViewer = new HtmlViewer(parent, SWT.NONE, true);
        // The resolver visits the model and the viewer shows its current doc. Later completions
        // are posted to the UI thread, and the listener is removed when the parent is disposed.
        IModelQuickDocResolver resolver = DatabaseSystemUIFactories.getFactory(model).getQuickDocResolver();
        model.accept(resolver);
        IResolverCompletedListener listener = doc -> {
            E4Services.getUISynchronize().asyncExec(() -> browserViewer.setInput(doc));
        };
        resolver.addCompletedListener(listener);
        parent.addDisposeListener(e -> resolver.removeCompletedListener(listener));
        browserViewer.setInput(resolver.getDoc());
        GridData gridData = LayoutFactory.getGridDataFillHorizontalVertical();
        gridData.widthHint = 400;
        gridData.heightHint = 200;
        browserViewer.getControl().setLayoutData(gridData);
        Dialog.applyDialogFont(parent);
        return parent;
    }

    @Override
    public Point getLocation(Point tipSize, Event event)
    {
        // A null event comes from the resizable dialog and puts it at the control's top-left
        // corner. Otherwise the tip appears 50 pixels below the pointer.
        if (event == null)
        {
            return control.toDisplay(new Point(0, 0));
        }
        return control.toDisplay(new Point(event.x, event.y + 50));
    }

    @Override
    protected boolean shouldCreate(Event e)
    {
        model = getModel(e);
        if (model != null && DatabaseSystemUIFactories.getFactory(model).getQuickDocResolver() != IModelQuickDocResolver.DEFAULT)
        {
            return true;
        }
        return false;
    }

    protected abstract IDbo getModel(Event e);

}
