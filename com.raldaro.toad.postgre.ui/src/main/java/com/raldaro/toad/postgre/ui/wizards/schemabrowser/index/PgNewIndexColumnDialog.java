/*
 * Collects the PostgreSQL settings for one index column and adds the result to the index's
 * selected columns. createAdditionalFields adds three read-only combos (NULLS, operator class and
 * collation) below the base dialog's fields. okPressed then reads them together with the base
 * column and sort order combos, builds a WPgIndexColumn, and moves the column from the available
 * list to the selected list. The index given to the constructor must be a WPgIndex, because both
 * methods cast it.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.index;

import com.raldaro.toad.dbmodel.postgre.api.postgre.index.PostgreSqlIndexMethod;
import com.raldaro.toad.postgre.model.PgColumn;
import com.raldaro.toad.ui.objectexplorer.wizards.index.NewIndexColumnDialog;
import com.raldaro.toad.ui.objectexplorer.wizards.index.NewIndexWizardPage;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class PgNewIndexColumnDialog extends NewIndexColumnDialog {

    /**
     * The NULLS combo preselects the first entry, "Default".
     */
    private static final List<String> NULLS_OPTIONS_LIST = Arrays.asList("Default", "NULLS FIRST", "NULLS LAST");
    /**
     * Choices for the collation combo; the combo preselects the first entry.
     */
    private static final List<String> COLLATION_OPTIONS_LIST = Arrays.asList("Default", "renamed");

    /**
     * These viewers are created in createAdditionalFields and read in okPressed, so they stay null
     * until the dialog area has been built.
     */
    protected ComboViewer nullsComboViewer;
    protected ComboViewer operatorClassComboViewer;
    protected ComboViewer collationComboViewer;

    public PgNewIndexColumnDialog(Shell parentShell, WPgIndex index) {
        super(parentShell, index);
    }

    @Override
    protected void createAdditionalFields(Composite parent) {
        // The NULLS combo is always created and defaults to its first entry. It is disabled for
        // every index method other than BTREE; for those methods the default stays selected and
        // okPressed still passes it on.
        NewIndexWizardPage.createLabel(parent, "NULLS:", 0);
        nullsComboViewer = new ComboViewerWithFiltering(parent, SWT.READ_ONLY);
        nullsComboViewer.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
        nullsComboViewer.setContentProvider(ArrayContentProvider.getInstance());
        nullsComboViewer.setLabelProvider(new LabelProvider() {

            @Override
            public String getText(Object element) {
                return (String) element;
            }
        });
        nullsComboViewer.setInput(NULLS_OPTIONS_LIST);
        nullsComboViewer.setSelection(new StructuredSelection(NULLS_OPTIONS_LIST.get(0)));

        // The index type is read once, when the fields are built, so a later change to it on the
        // index does not re-enable or disable this combo.
        PostgreSqlIndexMethod.PostgreSqlIndexMethodEnum indexType = ((WPgIndex) index).getIndexType();
        if (indexType != PostgreSqlIndexMethod.PostgreSqlIndexMethodEnum.BTREE) {
            nullsComboViewer.getCombo().setEnabled(false);
        }

        NewIndexWizardPage.createLabel(parent, "Operator Class:", 0);
        operatorClassComboViewer = new ComboViewerWithFiltering(parent, SWT.READ_ONLY);
        operatorClassComboViewer.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
        operatorClassComboViewer.setContentProvider(ArrayContentProvider.getInstance());
        operatorClassComboViewer.setLabelProvider(new LabelProvider() {

            @Override
            public String getText(Object element) {
                return (String) element;
            }
        });
        // The operator classes come from the list stored on the index for its current method. When
        // no list was stored for that method, getOperatorClasses gives an empty list and the combo
        // is empty.
        operatorClassComboViewer.setInput(((WPgIndex) index).getOperatorClasses(((WPgIndex) index).getIndexType()));
        // Preselects the list entry equal to "Default".
        operatorClassComboViewer.setSelection(new StructuredSelection("Default"));

        NewIndexWizardPage.createLabel(parent, "Collation:", 0);
        collationComboViewer = new ComboViewerWithFiltering(parent, SWT.READ_ONLY);
        collationComboViewer.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
        collationComboViewer.setContentProvider(ArrayContentProvider.getInstance());
        collationComboViewer.setLabelProvider(new LabelProvider() {

            @Override
            public String getText(Object element) {
                return (String) element;
            }
        });
        collationComboViewer.setInput(COLLATION_OPTIONS_LIST);
        collationComboViewer.setSelection(new StructuredSelection(COLLATION_OPTIONS_LIST.get(0)));
    }

    @Override
    protected void okPressed() {
        // All five selections are read before super.okPressed, which closes the dialog and
        // disposes these widgets. Each cast assumes the combo holds the element type it was filled
        // with.
        PgColumn selectedColumn = (PgColumn) ((StructuredSelection) columnComboViewer.getSelection()).getFirstElement();
        Boolean selectedSortOrder = ((Boolean) ((StructuredSelection) sortOrderComboViewer.getSelection()).getFirstElement()).booleanValue();
        String selectedNulls = (String) ((StructuredSelection) nullsComboViewer.getSelection()).getFirstElement();
        String selectedOperatorClass = (String) ((StructuredSelection) operatorClassComboViewer.getSelection()).getFirstElement();
        String selectedCollation = (String) ((StructuredSelection) collationComboViewer.getSelection()).getFirstElement();

        // Removing the column from the available list stops it from being offered a second time
        // for this index.
        index.getSelectedColumnsObservable().add(new WPgIndexColumn(selectedColumn, selectedSortOrder, selectedNulls, selectedOperatorClass, selectedCollation));
        index.getAvailableColumnsObservable().remove(selectedColumn);
        super.okPressed();
    }

    @Override
    protected Class<?> getColumnClass() {
        return PgColumn.class;
    }
}
