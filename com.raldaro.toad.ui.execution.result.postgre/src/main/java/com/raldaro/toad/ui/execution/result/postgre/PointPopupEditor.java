/*
 * Popup dialog that edits a point as X and Y text fields on one row. createDialogArea creates both
 * fields and calls parseData, which reads x and y from the converted value by reflection, then
 * puts those numbers into the fields. Each Modify event parses its field (0.0 if unparsable),
 * rebuilds value as "(x,y)" and calls validateValue.
 */
package com.raldaro.toad.ui.execution.result.postgre;

import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.AbstractPopupEditor;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.api.IWidgetValueAdapter;
import com.raldaro.toad.ui.listeners.OnlyDecimalNumberValueVerifyListener;
import com.raldaro.toad.util.ReflectionHelper;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PointPopupEditor extends AbstractPopupEditor {
    private Double x;
    private Double y;

    private static final Double DEFAULT_VALUE = 0.0;

    PointPopupEditor(
            Shell parentShell,
            IDataTypeConvertor convertor,
            String label
    ) {
        super(parentShell,convertor,  label);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite compositeData;

        compositeData = new Composite(parent, SWT.NONE);
        // Centered horizontally and filling vertically; the four columns hold the X label, X
        // field, Y label and Y field.
        compositeData.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, true, false, 1, 1));
        compositeData.setLayout(new GridLayout(4, false));

        Label lblX = new Label(compositeData, SWT.NONE);
        lblX.setText("X:");

        // Kept as a local because only the Modify lambda, which captures it, and the setText call
        // below use it.
        Text txtX = new Text(compositeData, SWT.BORDER | SWT.RIGHT);
        txtX.setLayoutData(new GridData(60, -1));
        txtX.addListener(SWT.Modify, (event) -> {
            try {
                // Empty or unparsable text sets x to 0.0 while the field keeps the typed text.
                x = Double.valueOf(txtX.getText());
            } catch (NumberFormatException e) {
                x = DEFAULT_VALUE;
            }
            createValue();
            validateValue();
        });
        txtX.addVerifyListener(new OnlyDecimalNumberValueVerifyListener(true, ".", false));

        Label lblY = new Label(compositeData, SWT.NONE);
        lblY.setText("Y:");

        Text txtY = new Text(compositeData, SWT.BORDER | SWT.RIGHT);
        txtY.setLayoutData(new GridData(60, -1));
        txtY.addListener(SWT.Modify, (event) -> {
            try {
                y = Double.valueOf(txtY.getText());
            } catch (NumberFormatException e) {
                y = DEFAULT_VALUE;
            }
            createValue();
            validateValue();
        });
        txtY.addVerifyListener(new OnlyDecimalNumberValueVerifyListener(true, ".", false));

        // Must run before setText, because the first setText fires Modify and createValue then
        // calls toString on both x and y.
        parseData();

        txtX.setText(x.toString());
        txtY.setText(y.toString());

        parent.pack();
        parent.getShell().pack();

        return parent;
    }

    private void createValue() {
        // x 1.5 and y -2.0 give "(1.5,-2.0)".
        value = String.format("(%s,%s)", x.toString(), y.toString());
    }

    private void parseData() {
        validateValue();
        // Any Exception sets both coordinates to 0.0, for example a null conversion result or a
        // missing or non-Double x or y field.
        try {
            Object object = this.convertor.convertTextToValue(value);

            x = (Double) ReflectionHelper.getField(object,"x");
            y = (Double) ReflectionHelper.getField(object,"y");
        } catch (Exception e) {
            x = y = DEFAULT_VALUE;
        }
    }

    @Override
    protected IWidgetValueAdapter createValueAdapter() {
        // No-op adapter; the field text is set in createDialogArea instead.
        return value -> {};
    }
}
