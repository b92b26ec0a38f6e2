/*
 * Turns mouse clicks on the compare tree into actions chosen by column and element type. A double
 * click on a difference runs a per-column action such as opening a declaration, toggling the flag
 * or adding to excluded; on any other element it opens or closes one level. A left-button release
 * over column 1 of a difference runs the direction-change command. When the column-0 image of a
 * selected object difference is hit, the release instead toggles that object's comparison;
 * otherwise it checks for a hit on the mapping icon in column 2 to remove a mapping. Commands and
 * services come from the Eclipse context given at construction.
 */
package com.raldaro.toad.compare.ui.editor.e4.differencesviewer;

import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.ui.services.e4.CommandRunner;

import java.util.Optional;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.commands.EHandlerService;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.TreeItem;

public final class CompareTreeViewerMouseAdapter extends MouseAdapter {

    private final CompareTreeViewer viewer;
    /**
     * SWT reports the left mouse button as button 1.
     */
    private final static int LEFT_BUTTON = 1;
    private final IEclipseContext context;

    
    public CompareTreeViewerMouseAdapter(final CompareTreeViewer viewer, IEclipseContext context) {
        this.viewer = viewer;
        this.context = context;
    }

    public void mouseDoubleClick(final MouseEvent e) {
        final ViewerCell cell = viewer.getCell(new Point(e.x, e.y));
        if (cell != null) {
            if (cell.getElement() instanceof IDifference) {
                editCell(cell);
            } else {
                if (viewer.getExpandedState(cell.getElement())) {
                    viewer.collapseToLevel(cell.getElement(), 1);
                } else {
                    viewer.expandToLevel(cell.getElement(), 1);
                }
            }
        }
    }

    public void mouseUp(final MouseEvent e) {
        if (e.button == LEFT_BUTTON) {
            ViewerCell cell = viewer.getCell(new Point(e.x, e.y));
            if (cell != null && cell.getElement() instanceof IDifference && cell.getColumnIndex() == 1) {
                CommandRunner runner = context.get(CommandRunner.class);
                // Runs for a left click anywhere in column 1 of a difference; processing continues
                // below regardless.
                runner.execute("com.raldaro.toad.compare.ui.directionChanged", null);
            }
            // Only selected rows are checked; a click inside the column-0 image of a selected
            // object difference flips its compare state and ends handling there.
            for (final TreeItem item : viewer.getTree().getSelection()) {
                final Object data = item.getData();
                if (data instanceof IObjectDifference) {
                    if (item.getImageBounds(0).contains(e.x, e.y)) {
                        viewer.compareEnabledStateChanged((IObjectDifference) data);
                        return;
                    }
                }
            }

            this.handleRemoveMappedDiff(e);
        }
    }

    
    //private helpers
    private void handleRemoveMappedDiff(final MouseEvent e) {
        final ViewerCell cell = this.viewer.getCell(new Point(e.x, e.y));
        if (cell != null && cell.getElement() instanceof IDifference) {
            final Image dropImage = CompareViewerLabelProvider.COMPARE_MAPPING.getImage();
            // click on the mapping icon at the right edge of the target column
            if (cell.getColumnIndex() == 2 &&
                e.x > (cell.getBounds().x + cell.getBounds().width) - dropImage.getBounds().width - 10) {
                this.handleRemoveDiff((IDifference) cell.getElement());
            } 
        }
    } 
    
    /**
     * Runs the remove-mapping command only when the difference's source model is a mapping key on
     * its parent and the command exists and is enabled.
     */
    private void handleRemoveDiff(IDifference diff) {
        IObjectDifference oDiff = (IObjectDifference)diff.getTreeParent();
        if (oDiff.getMappedObjects().containsKey(diff.getSourceModel())) {
            ECommandService commandService = context.get(ECommandService.class);
            final Command cmd = commandService.getCommand("com.raldaro.toad.compare.ui.removeMapping");
            if (cmd != null && cmd.isEnabled()) {
                ParameterizedCommand pCmd = new ParameterizedCommand(cmd, null);
                EHandlerService handlerService = context.get(EHandlerService.class);
                handlerService.executeHandler(pCmd);
            }
        }
    }
    
    /**
     * Reads the grouping mode from the context, giving 0 when it is unset.
     */
    private int getGroupingIndex() {
        return Optional.ofNullable(context.get("SELECTED_GROUPING_INDEX")).map(Integer.class::cast).orElse(0);
    }
    
    private void editCell(ViewerCell cell) {
        Object data = cell.getElement();
        CommandRunner runner = context.get(CommandRunner.class);
        // Columns 1 and 4, and any other column, do nothing on double click.
        switch (cell.getColumnIndex()) {
            case 0:
                if (this.getGroupingIndex() == 0 && data instanceof IObjectDifference) {
                    viewer.compareEnabledStateChanged((IObjectDifference) data);
                } else if (data instanceof IDifference) {
                    runner.execute("com.raldaro.toad.compare.ui.openSourceDeclaration");
                }
                break;
            case 2:
                if (data instanceof IDifference) {
                    runner.execute("com.raldaro.toad.compare.ui.openTargetDeclaration");
                }
                break;
            case 3:
                if (data instanceof IDifference) {
                    final IDifference iDiff = (IDifference) data;
                    // The flag is toggled directly on the difference and only this element is
                    // refreshed.
                    iDiff.setFlagged(!iDiff.isFlagged());
                    viewer.refresh(data);
                }
                break;
            case 5:
                if (data instanceof IDifference) {
                    runner.execute("com.raldaro.toad.compare.ui.addToExcluded");
                }
                break;
        }
    }
}
