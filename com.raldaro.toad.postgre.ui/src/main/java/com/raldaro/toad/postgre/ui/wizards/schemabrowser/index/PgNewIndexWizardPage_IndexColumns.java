/*
 * Columns page of the PostgreSQL index wizard. It adds to the base columns page two table columns
 * for operator class and collation, a button that adds an expression entry through
 * PgNewIndexExpressionDialog, and a multi-line WHERE predicate field bound to the index's where
 * property. Both add dialogs write into the WPgIndex returned by getIndex. The page counts as
 * complete only once at least one column or expression is selected.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.index;

import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.postgre.model.IPgSchema;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.objectexplorer.wizards.index.NewIndexWizardPage_IndexColumns;
import com.raldaro.toad.ui.objectexplorer.wizards.index.WIndexColumn;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class PgNewIndexWizardPage_IndexColumns extends NewIndexWizardPage_IndexColumns {

    private TableViewerColumn operatorClassViewerColumn;
    private TableViewerColumn collationViewerColumn;
    private Button addExpressionButton;
    private Text whereText;

    @Override
    public boolean isPageComplete() {
        if (this.wizardStructure == null || !super.isPageComplete() || getIndex().getSelectedColumnsObservable().isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    public void createControl(Composite parent) {
        // The base controls are built first. The composite created below is then installed with
        // setControl as this page's control.
        super.createControl(parent);
        
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(LayoutFactory.createGridLayout(1, 10, 0, 5, 5));
        setControl(composite);
        
        Composite indexColumnsComposite = this.createIndexColumnsComposite(composite);
        indexColumnsComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        
        Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
        separator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        
        Label label = new Label(composite, SWT.NONE);
        label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
        label.setText("WHERE predicate:");
        
        this.whereText = new Text(composite, SWT.BORDER | SWT.WRAP | SWT.MULTI | SWT.V_SCROLL);
        GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1);
        gridData.heightHint = 150;
        this.whereText.setLayoutData(gridData);
        
        // Bindings are made only after whereText exists, because initDataBindings binds it.
        // WizardPageSupport then shows the binding context's validation status in the page's
        // message and completion state.
        this.initDataBindings();
        WizardPageSupport.create(this, this.getBindingContext());
    }
    
    @Override
    protected DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = super.initDataBindings();
        // Binds the WHERE text box to the index's where property.
        DataBindingFactory.bindTextModify(bindingContext, this.whereText, getIndex(), WPgIndex.PROPERTY_WHERE);
        return bindingContext;
    }

    @Override
    protected void createAdditionalViewerColumns() {
        // Operator Class
        operatorClassViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
        TableColumn operatorClassColumn = operatorClassViewerColumn.getColumn();
        // Weight 1, a 50 pixel minimum and resizable; the width of 100 is only the initial size.
        tableColumnLayout.setColumnData(operatorClassColumn, new ColumnWeightData(1, 50, true));
        operatorClassColumn.setWidth(100);
        operatorClassColumn.setText("Operator Class");

        // Collation
        collationViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
        TableColumn collationColumn = collationViewerColumn.getColumn();
        tableColumnLayout.setColumnData(collationColumn, new ColumnWeightData(1, 50, true));
        collationColumn.setWidth(100);
        collationColumn.setText("Collation");
    }

    @Override
    protected IObservableMap[] getObservableTableLabelMap() {
        @SuppressWarnings("rawtypes")
        IObservableSet knownElements = ((ObservableListContentProvider) tableViewer.getContentProvider()).getKnownElements();
        IObservableMap mapCN = BeanProperties.value(WIndexColumn.class, "columnName").observeDetail(knownElements);
        IObservableMap mapDT = BeanProperties.value(WIndexColumn.class, "dataType").observeDetail(knownElements);
        IObservableMap mapA = BeanProperties.value(WIndexColumn.class, "ascending").observeDetail(knownElements);
        IObservableMap mapOC = BeanProperties.value(WPgIndexColumn.class, WPgIndexColumn.PROPERTY_OPERATOR_CLASS).observeDetail(knownElements);
        IObservableMap mapC = BeanProperties.value(WPgIndexColumn.class, WPgIndexColumn.PROPERTY_COLLATION).observeDetail(knownElements);
        // The maps follow the table's column order: the three base columns, then operator class
        // and collation as added in createAdditionalViewerColumns. For an expression row,
        // columnName gives the expression text and dataType gives an empty string.
        return new IObservableMap[] { mapCN, mapDT, mapA, mapOC, mapC };
    }

    @Override
    protected void createAdditionalViewerButtons(ButtonsColumnComposite parent) {
        super.createAdditionalViewerButtons(parent);
        // The ampersand makes E the button's mnemonic.
        this.addExpressionButton = parent.addButton("New &Expression...");
        this.addExpressionButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The dialog blocks until it closes, so indexColumnsNumberChanged runs after any
                // expression has been added.
                openNewIndexExpressionDialog();
                indexColumnsNumberChanged();
            }
        });
    }

    @Override
    protected void openNewIndexColumnDialog() {
        // Uses the PostgreSQL column dialog in place of the base one; it also asks for NULLS,
        // operator class and collation.
        PgNewIndexColumnDialog dialog = new PgNewIndexColumnDialog(getShell(), getIndex());
        dialog.open();
    }

    protected void openNewIndexExpressionDialog() {
        PgNewIndexExpressionDialog dialog = new PgNewIndexExpressionDialog(getShell(), getIndex());
        dialog.open();
    }

    @Override
    protected WPgIndex getIndex() {
        // The cast requires the structure's new object to be a WPgIndex.
        return (WPgIndex) this.wizardStructure.getNewObject();
    }

    @Override
    protected Class<? extends IDboContainer> getSchemaClass() {
        return IPgSchema.class;
    }

}
