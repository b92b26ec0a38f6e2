/*
 * Base for dialogs that add foreign-key columns. createDialogArea builds an FK composite through a
 * subclass factory, and from then on the SQL script, the code-preview observables and the
 * key-column validation all come from that composite. Both cancel paths, the Cancel button and
 * closing the shell, reset the composite's column structure to defaults before the inherited
 * handling runs.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.widgets.AbstractFKConstraintComposite;
import com.raldaro.toad.ui.wizards.model.WDbColumn;
import com.raldaro.toad.ui.wizards.model.structure.ForeignKeyColumnsStructure;

import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractAddColumnWithFkDialog<C extends WDbColumn> extends AbstractEditColumnDialog<C> {

    /**
     * Null until createDialogArea; cancelPressed, createButtonBar, getScript and the other
     * delegating methods all dereference it.
     */
    protected AbstractFKConstraintComposite addFkComposite;
    /**
     * Read only when the dialog area is built, so setModifiedColumn must be called before the
     * dialog opens to take effect; it may stay null.
     */
    private ISqlColumn modifiedColumn;

    protected abstract AbstractFKConstraintComposite.FKConstraintCreationType getFkCreationType();

    public AbstractAddColumnWithFkDialog(Shell parentShell, IDbo dbo) {
        super(parentShell, dbo);
    }

    @Override
    public Image getWindowImage() {
        return ImageAdapter.FK_COLUMNS_NEW.getImage();
    }

    @Override
    protected void cancelPressed() {
        addFkComposite.getFkColumnsStructure().loadDefaults();
        super.cancelPressed();
    }

    @Override
    protected Control createButtonBar(Composite parent) {
        Control result = super.createButtonBar(parent);
        // In JFace's dialog construction the button bar follows the dialog area, so the composite
        // exists here and the initial key columns are checked once the buttons are in place.
        addFkComposite.validateCurrentKeyColumns();
        return result;
    }

    protected abstract ForeignKeyColumnsStructure createColumnStructure();

    @Override
    protected Control createDialogArea(Composite parent) {
        Control createDialogArea = super.createDialogArea(parent);
        // The cast assumes the inherited dialog area is a Composite.
        addFkComposite = createFkComposite((Composite) createDialogArea, getBindingContext(), dbo, modifiedColumn);
        return createDialogArea;
    }

    protected abstract AbstractFKConstraintComposite createFkComposite(Composite parent, DataBindingContext bindingContext, IDbo dbo, ISqlColumn modifiedColumn);

    @Override
    public String getDefaultMessage() {
        return "Define table column(s) based on referenced table column(s).";
    }

    @Override
    public String getDefaultTitle() {
        return "Foreign Key Column(s)";
    }

    @Override
    protected SqlScript getScript() {
        return addFkComposite.getScript();
    }

    @Override
    public String getWindowTitle() {
        return "New Foreign Key Column(s)";
    }

    @Override
    protected void handleShellCloseEvent() {
        addFkComposite.getFkColumnsStructure().loadDefaults();
        super.handleShellCloseEvent();
    }

    @Override
    public List<IObservable> getCodePreviewObservableValues() {
        return addFkComposite.getWidgetObservables();
    }

    public void setModifiedColumn(ISqlColumn modifiedColumn) {
        this.modifiedColumn = modifiedColumn;
    }
}
