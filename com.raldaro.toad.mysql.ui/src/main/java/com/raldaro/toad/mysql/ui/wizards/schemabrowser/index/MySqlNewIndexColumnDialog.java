/*
 * Adds a prefix-length spinner to the dialog that picks a column for a MySQL index. The spinner
 * starts disabled. A one-way binding passes the selected column through MySqlIndexLengthConverter
 * to set the spinner's enabled state. When OK is pressed, the chosen column, sort order and length
 * become a WMySqlIndexColumn in the index's selected columns, and the column is removed from the
 * available ones.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser.index;

import com.raldaro.toad.mysql.model.IMySqlColumn;
import com.raldaro.toad.ui.objectexplorer.wizards.index.NewIndexColumnDialog;
import com.raldaro.toad.ui.objectexplorer.wizards.index.NewIndexWizardPage;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

public class MySqlNewIndexColumnDialog extends NewIndexColumnDialog {

    /**
     * createAdditionalFields creates the spinner, and initDataBindings and okPressed read it, so
     * it must exist before those methods run.
     */
    private Spinner lengthSpinner;

    public MySqlNewIndexColumnDialog(Shell parentShell, WMySqlIndex index) {
        super(parentShell, index);
    }

    @Override
    protected void createAdditionalFields(Composite composite) {
        NewIndexWizardPage.createLabel(composite, "Length:", SWT.NONE);

        // Length number spinner
        lengthSpinner = new Spinner(composite, SWT.BORDER);
        lengthSpinner.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1));

        // Number spinner options and initial values setting
        lengthSpinner.setMinimum(0);
        // The allowed range is 0 to 99 with a two-character text limit. The default of 0 means no
        // prefix, which the generator leaves out.
        lengthSpinner.setMaximum(99);
        lengthSpinner.setTextLimit(2);
        lengthSpinner.setSelection(0);
        lengthSpinner.setIncrement(1);
        lengthSpinner.setPageIncrement(10);
        // The spinner stays disabled until the binding below enables it for a column that accepts
        // a length.
        lengthSpinner.setEnabled(false);
        
    }

    @Override
    protected DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = super.initDataBindings();
        IObservableValue column = ViewersObservables.observeSingleSelection(columnComboViewer);
        IObservableValue observeEnabledLengthSpinner = WidgetProperties.enabled().observe(lengthSpinner);
        // Changes from the column to the spinner go through the converter with POLICY_UPDATE, so
        // each change of selection resets the enabled state right away.
        UpdateValueStrategy indexLengthUVS = new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE);
        indexLengthUVS.setConverter(new MySqlIndexLengthConverter());
        // Changes from the spinner back to the column use POLICY_NEVER, so enabling the spinner
        // never alters the selection.
        UpdateValueStrategy strategy = new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER);
        // The spinner's enabled state is the binding's target and the column selection is its
        // model, so indexLengthUVS handles the model-to-target direction.
        bindingContext.bindValue(observeEnabledLengthSpinner, column, strategy, indexLengthUVS);
        return bindingContext;
    }

    @Override
    protected void okPressed() {
        // Both selections are read as their first elements, so each viewer's selection must be a
        // StructuredSelection.
        IMySqlColumn selectedColumn = (IMySqlColumn) ((StructuredSelection) columnComboViewer.getSelection()).getFirstElement();
        Boolean selectedSortOrder = (Boolean) ((StructuredSelection) sortOrderComboViewer.getSelection()).getFirstElement();
        // A disabled spinner gives 0 even if a value was set earlier. For example, choosing a text
        // column, setting 12 and then switching to a column that takes no length stores a length
        // of 0.
        int selectedLength = lengthSpinner.getEnabled() ? lengthSpinner.getSelection() : 0;
        index.getSelectedColumnsObservable().add(new WMySqlIndexColumn(selectedColumn, selectedSortOrder, selectedLength));
        // Removing the column from the available list keeps it from being offered and added twice.
        index.getAvailableColumnsObservable().remove(selectedColumn);
        // The base okPressed runs only after the index lists have been updated.
        super.okPressed();
    }

    @Override
    protected Class<?> getColumnClass() {
        return IMySqlColumn.class;
    }
    
}
