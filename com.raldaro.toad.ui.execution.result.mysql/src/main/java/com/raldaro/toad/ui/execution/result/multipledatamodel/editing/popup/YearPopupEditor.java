/*
 * Edits a YEAR column through one spinner. createDialogArea builds a label and the spinner, then
 * sets the spinner's range from the convertor's precision. It also wires text changes to update
 * the inherited value and revalidate it. getValue turns non-empty text into a MySqlYear and
 * otherwise defers to the superclass. createValueAdapter wraps the spinner field, so it must run
 * after createDialogArea has assigned it.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup;

import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.mysql.util.MySqlYear;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.SpinnerWidgetYearValueAdapter;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.api.IWidgetValueAdapter;
import com.raldaro.toad.util.string.Str;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

public class YearPopupEditor extends AbstractPopupEditor {

    /**
     * Null until createDialogArea runs; read by the value adapter and the modify listeners.
     */
    private Spinner spnYears;

    /**
     * Package-private, so only code in this package, such as the MySQL popup factory, can
     * construct it.
     */
    YearPopupEditor(final Shell parentShell, final IDataTypeConvertor convertor, final String columnName) {
        super(parentShell, convertor, columnName);
    }

    @Override
    protected Control createDialogArea(final Composite parent) {
        // This is the year composite that contains year section
        Composite compositeYear = new Composite(parent, SWT.NONE);
        compositeYear.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
        compositeYear.setLayout(new GridLayout(2, false));
        // This is the year label
        Label lblYear = new Label(compositeYear, SWT.NONE);
        lblYear.setText("Year:");
        // This is the year spinner
        spnYears = new Spinner(compositeYear, SWT.BORDER);
        GridData spnYearsGridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        spnYears.setLayoutData(spnYearsGridData);
        // Zero digits makes the spinner show whole numbers with no decimal point.
        spnYears.setDigits(0);
        spnYears.setIncrement(1);
        // Arrow steps move one year, while page up and page down move ten.
        spnYears.setPageIncrement(10);

        spnYears.addListener(SWT.Modify, event -> {
            value = spnYears.getText();
            validateValue();
        });

        Number precision = convertor.getPrecision();

        // Only a precision of exactly 2 gives the 0 to 99 range; a null precision or any other
        // value, such as 4, gives 1901 to 2155.
        if (precision != null && precision.intValue() == 2) {
            spnYears.setMinimum(0);
            spnYears.setMaximum(99);
        } else {
            spnYears.setMinimum(1901);
            spnYears.setMaximum(2155);
        }

        // When the spinner text changes, store and validate the new value
        spnYears.addListener(SWT.Modify, event -> {
            value = spnYears.getText();
            validateValue();
        });

        // Packing the parent and then the shell resizes the dialog to fit the new controls; the
        // parent, not compositeYear, is returned as the dialog area.
        parent.pack();
        parent.getShell().pack();
        return parent;
    }

    @Override
    public Object getValue() {
        // Non-empty text is parsed as a decimal int, so spinner text "7" becomes MySqlYear(7) and
        // "1999" becomes MySqlYear(1999).
        if (!Str.isEmpty(getStringValue())) {
            int year = Integer.parseInt(getStringValue());
            return new MySqlYear(year);
        }
        // Empty text is handed to the superclass to decide the result.
        return super.getValue();
    }

    @Override
    protected IWidgetValueAdapter createValueAdapter() {
        // Wraps whatever spnYears holds at call time, which is the spinner built in
        // createDialogArea.
        return new SpinnerWidgetYearValueAdapter(spnYears);
    }
}
