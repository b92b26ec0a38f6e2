/*
 * Popup dialog that edits a circle as a center X, a center Y and a radius, each in its own text
 * field. createDialogArea lays out the widgets and calls parseData, which reads the inherited
 * value through the convertor and reflection into three Doubles. It then writes those numbers into
 * the fields. Each Modify event parses its field (0.0 on unparsable text), rebuilds value with
 * createValue and calls validateValue. createValue reads all three Doubles, so they must be
 * non-null before any field fires Modify.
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
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CirclePopupEditor extends AbstractPopupEditor {

    /**
     * Center coordinates and radius: set first by parseData, then by the Modify listeners.
     */
    private Double x;
    private Double y;
    private Double radius;

    private Text txtX;
    private Text txtY;
    private Text txtR;

    private static final Double DEFAULT_VALUE = 0.0;

    CirclePopupEditor(
            Shell parentShell,
            IDataTypeConvertor convertor,
            String label
    ) {
        super(parentShell, convertor, label);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite compositeData;
        compositeData = new Composite(parent, SWT.NONE);
        compositeData.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        // Two equal-width columns: X and Y sit side by side on the first row, and the radius
        // composite spans both columns on the second.
        compositeData.setLayout(new GridLayout(2, true));

        createX(compositeData);
        createY(compositeData);
        createRadius(compositeData);

        // Must run before the setText calls, because each setText fires Modify and createValue in
        // that listener calls toString on all three Doubles.
        parseData();

        txtX.setText(x.toString());
        txtY.setText(y.toString());
        txtR.setText(radius.toString());

        parent.pack();
        parent.getShell().pack();

        return parent;
    }

    @Override
    protected IWidgetValueAdapter createValueAdapter() {
        // No-op adapter; the initial widget text is set in createDialogArea instead.
        return value -> {};
    }

    private void createX(Composite compositeData) {
        Composite compositeX;
        compositeX = new Composite(compositeData, SWT.NONE);
        RowLayout rlCompositeX = new RowLayout(SWT.HORIZONTAL);
        rlCompositeX.marginWidth = 3;
        // fill gives the label and the field the same height within the horizontal row.
        rlCompositeX.fill = true;
        compositeX.setLayout(rlCompositeX);

        Label lblX = new Label(compositeX, SWT.NONE);
        lblX.setText("X:");

        this.txtX = new Text(compositeX, SWT.BORDER | SWT.RIGHT);
        // 60 pixels wide with the default height.
        txtX.setLayoutData(new RowData(60, -1));
        txtX.addListener(SWT.Modify, event -> {
            try {
                // Unparsable text, including an empty field, falls back to 0.0 while the field
                // still shows the typed text.
                x = Double.valueOf(txtX.getText());
            } catch (NumberFormatException e) {
                x = DEFAULT_VALUE;
            }
            createValue();
            validateValue();
        });
        txtX.addVerifyListener(new OnlyDecimalNumberValueVerifyListener(true, ".", false));
    }

    private void createY(Composite compositeData) {
        Composite compositeY;
        compositeY = new Composite(compositeData, SWT.NONE);
        RowLayout rlCompositeY = new RowLayout(SWT.HORIZONTAL);
        rlCompositeY.marginWidth = 3;
        rlCompositeY.fill = true;
        compositeY.setLayout(rlCompositeY);

        Label lblY = new Label(compositeY, SWT.NONE);
        lblY.setText("Y:");

        this.txtY = new Text(compositeY, SWT.BORDER | SWT.RIGHT);
        txtY.setLayoutData(new RowData(60, -1));
        txtY.addListener(SWT.Modify, event -> {
            try {
                y = Double.valueOf(txtY.getText());
            } catch (NumberFormatException e) {
                y = DEFAULT_VALUE;
            }
            createValue();
            validateValue();
        });
        txtY.addVerifyListener(new OnlyDecimalNumberValueVerifyListener(true, ".", false));
    }

    private void createRadius(Composite compositeData) {
        Composite compositeR;
        compositeR = new Composite(compositeData, SWT.NONE);
        // Spans both grid columns and aligns to the right; the radius field has no width hint, so
        // it takes its default size.
        compositeR.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 2, 1));
        compositeR.setLayout(new GridLayout(2, false));

        Label lblR = new Label(compositeR, SWT.NONE);
        lblR.setText("Radius:");

        this.txtR = new Text(compositeR, SWT.BORDER | SWT.RIGHT);
        txtR.addListener(SWT.Modify, event -> {
            try {
                radius = Double.valueOf(txtR.getText());
            } catch (NumberFormatException e) {
                radius = DEFAULT_VALUE;
            }
            createValue();
            validateValue();
        });
        // The first argument here is false, where the X and Y fields pass true.
        txtR.addVerifyListener(new OnlyDecimalNumberValueVerifyListener(false, ".", false));
    }

    private void createValue() {
        // Produces "<(x,y),r>"; a center of 1.0,2.0 with radius 3.5 gives "<(1.0,2.0),3.5>".
        value = String.format("<(%s,%s),%s>", x.toString(), y.toString(), radius.toString());
    }

    private void parseData() {
        validateValue();
        // Any Exception from conversion or reflection zeroes all three values. Causes include a
        // null result, a missing "center" or "radius" field, or a non-Double value.
        try {
            Object object = this.convertor.convertTextToValue(value);

            // The center point and radius are read reflectively from the converted value
            Object center = ReflectionHelper.getField(object, "center");

            x = (Double) ReflectionHelper.getField(center, "x");
            y = (Double) ReflectionHelper.getField(center, "y");
            // The radius is read from the converted object itself, not from its center.
            radius = (Double) ReflectionHelper.getField(object, "radius");
        } catch (Exception e) {
            x = y = radius = DEFAULT_VALUE;
        }
    }


}
