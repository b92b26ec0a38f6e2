/*
 * Wraps the argument table for one executable in a one-column grid that fills its parent, building
 * an ExecutableArgumentsViewer through the createViewer hook of HighlightedRowSelectionTableViewer
 * and keeping a typed reference to it. Callers reach the viewer, its refresh and its cell editor
 * listener through this composite, and enabling or disabling the composite also recolors the
 * table.
 */
package com.raldaro.toad.ui.run.input;

import com.raldaro.toad.ui.run.AbstractExecutableObject;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.widgets.HighlightedRowSelectionTableViewer;

import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class ArgumentsComposite extends Composite
{

    private final AbstractExecutableObject executable;

    private ExecutableArgumentsViewer viewer;

    public ArgumentsComposite(Composite parent, int style, AbstractExecutableObject executable)
    {
        super(parent, style);
        this.executable = executable;
        // create() must run after the executable field is set, because the anonymous createViewer
        // passes that field to the new viewer.
        create();
    }

    private void create()
    {
        setLayout(new GridLayout(1, false));
        setLayoutData(LayoutFactory.getGridDataFillHorizontalVertical());

        HighlightedRowSelectionTableViewer tableViewerWdgt = new HighlightedRowSelectionTableViewer(this, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION)
        {

            @Override
            protected ExecutableArgumentsViewer createViewer()
            {
                return new ExecutableArgumentsViewer(this, viewerStyle, executable);
            }

        };

        viewer = (ExecutableArgumentsViewer) tableViewerWdgt.getViewer();
    }

    public AbstractExecutableObject getExecutable()
    {
        return executable;
    }

    public ExecutableArgumentsViewer getViewer()
    {
        return viewer;
    }

    public void refresh()
    {
        viewer.refresh();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // Disabled shows the grey widget background; enabled restores the white that the viewer
        // sets in its own constructor.
        viewer.getTable().setBackground(getDisplay().getSystemColor(!enabled ? SWT.COLOR_WIDGET_BACKGROUND : SWT.COLOR_WHITE));
    }

    public ICellEditorListener getCellEditorListener()
    {
        return viewer.getCellEditorListener();
    }

}
