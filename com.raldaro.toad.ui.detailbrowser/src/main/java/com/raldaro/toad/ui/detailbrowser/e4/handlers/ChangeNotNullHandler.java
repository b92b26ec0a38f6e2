/*
 * Sets or drops a column's NOT NULL constraint from the detail browser. The enablement check
 * relabels the menu item from the column's current nullability. Execution asks for confirmation
 * and then schedules a ChangeNotNullJob with SQL that a subclass supplies through getScript. Both
 * steps act only when the selection holds exactly one column.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;
import com.raldaro.toad.ui.detailbrowser.jobs.ChangeNotNullJob;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.log.WorkLogManager;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.menu.MItem;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;

public abstract class ChangeNotNullHandler {

    @Inject
    private WorkLogManager workLogManager;

    @Execute
    public void execute(IDetailBrowserSubpartPart part) {
        // Non-column entries are filtered out first, so one column selected together with other
        // objects still counts as a single column.
        List<ISqlColumn> stream = getStream(part.getSelection()).collect(Collectors.toList());
        if (stream.size() == 1) {
            // The method reference resolves to the private execute(ISqlColumn) overload, not to
            // this injected method.
            stream.forEach(this::execute);
        }
    }

    @CanExecute
    boolean canExecute(IDetailBrowserSubpartPart part, MItem item) {
        List<ISqlColumn> stream = getStream(part.getSelection()).collect(Collectors.toList());
        Iterator<ISqlColumn> iterator = stream.iterator();
        // The label, tooltip and icon come from the first column even when the method then returns
        // false because several columns are selected.
        if (iterator.hasNext()) {
            ISqlColumn column = iterator.next();
            // A nullable column is offered the set action, and a non-nullable column the drop
            // action.
            item.setLabel(column.isNullable() ? "Set 'Not null' constraint..." : "Drop 'Not null' constraint...");
            item.setTooltip(column.isNullable() ? "Set 'Not null' constraint" : "Drop 'Not null' constraint");
            item.setIconURI(ImageAdapter.NOT_NULL_CONSTRAINT.getIconURI());
        }

        if (stream.size() == 1) {
            return true;
        }
        return false;
    }

    private void execute(final ISqlColumn column) {
        if (SheetMessageDialog.openQuestion(Display.getCurrent().getActiveShell(),
                column.isNullable() ? "Create NOT NULL Constraint" : "Drop NOT NULL Constraint",
                column.isNullable() ? "Do you want to create NOT NULL constraint?" : "Do you want to drop NOT NULL constraint?")) {

            // The script is built only after the user confirms, and the job is scheduled to run
            // later with the current work-log source.
            ChangeNotNullJob job = new ChangeNotNullJob(column, getScript(column), workLogManager.getCurrentSource());
            job.schedule();
        }
    }

    /**
     * Subclasses return the SQL that changes the nullability of the given column.
     */
    protected abstract String getScript(ISqlColumn column);

    /**
     * Keeps only the ISqlColumn entries of the selection, in selection order.
     */
    protected Stream<ISqlColumn> getStream(IStructuredSelection selection) {
        return (Stream<ISqlColumn>) selection
                .toList()
                .stream()
                .filter(ISqlColumn.class::isInstance)
                .map(ISqlColumn.class::cast);
    }
}
