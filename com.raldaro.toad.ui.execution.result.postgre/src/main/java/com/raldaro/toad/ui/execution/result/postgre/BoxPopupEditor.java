/*
 * Popup dialog that edits a box value as two corner points, each with an X and a Y text field.
 * createDialogArea builds the two point groups and calls parseData, which reads the inherited
 * value text into four Double fields through the convertor and reflection. It then writes those
 * numbers into the fields. Every Modify event on a field parses that field into its Double (0.0
 * when the text does not parse), rebuilds the value string with createValue and calls
 * validateValue. createValue reads all four Doubles, so each must be non-null before any field
 * fires Modify.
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class BoxPopupEditor extends AbstractPopupEditor {
    /**
     * Current corner coordinates: null until parseData runs, after which each holds either a
     * number or DEFAULT_VALUE.
     */
    private Double x;
    private Double y;
    private Double x2;
    private Double y2;

    private Text txtX;
    private Text txtY;
    private Text txtX2;
    private Text txtY2;

    private static final Double DEFAULT_VALUE = 0.0;

    BoxPopupEditor(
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
        compositeData.setLayout(new GridLayout(1, false));

        createPoint1(compositeData);
        createPoint2(compositeData);

        // parseData must come before the setText calls below, because each setText fires the
        // Modify listener and its createValue calls toString on all four coordinates.
        parseData();

        // Because setText fires Modify, value is rewritten in createValue's format. For example, a
        // parsed box with corners 1,2 and 3,4 becomes "(1.0,2.0),(3.0,4.0)" from the first setText
        // on.
        txtX.setText(x.toString());
        txtY.setText(y.toString());
        txtX2.setText(x2.toString());
        txtY2.setText(y2.toString());

        parent.pack();
        parent.getShell().pack();

        return parent;
    }

    @Override
    protected IWidgetValueAdapter createValueAdapter() {
        // The adapter ignores the value it receives; the widgets get their initial text in
        // createDialogArea instead.
        return (value) -> {

        };
    }

    private void createPoint1(Composite compositeData) {
        Group grpPoint = new Group(compositeData, SWT.NONE);
        grpPoint.setText("Point 1");
        grpPoint.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        // The four columns put the X label, X field, Y label and Y field on a single row.
        grpPoint.setLayout(new GridLayout(4, false));

        Label lblX = new Label(grpPoint, SWT.NONE);
        lblX.setText("X:");

        this.txtX = new Text(grpPoint, SWT.BORDER | SWT.RIGHT);
        // Width hint of 60 pixels with the default height.
        txtX.setLayoutData(new GridData(60, -1));
        txtX.addListener(SWT.Modify, (event) -> {
            try {
                // Text that Double.valueOf rejects, such as an empty field after all digits are
                // deleted, sets the coordinate to 0.0 while the field keeps showing what was
                // typed.
                x = Double.valueOf(txtX.getText());
            } catch (NumberFormatException e) {
                x = DEFAULT_VALUE;
            }

            createValue();
            validateValue();
        });
        txtX.addVerifyListener(new OnlyDecimalNumberValueVerifyListener(true, ".", false));

        Label lblY = new Label(grpPoint, SWT.NONE);
        lblY.setText("Y:");

        this.txtY = new Text(grpPoint, SWT.BORDER | SWT.RIGHT);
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
    }

    /**
     * Same layout and listener pattern as createPoint1, but it stores into x2 and y2, which
     * createValue writes as the second pair.
     */
    private void createPoint2(Composite compositeData) {
        Group grpPoint2 = new Group(compositeData, SWT.NONE);
        grpPoint2.setText("Point 2");
        grpPoint2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        grpPoint2.setLayout(new GridLayout(4, false));

        Label lblX2 = new Label(grpPoint2, SWT.NONE);
        lblX2.setText("X:");

        this.txtX2 = new Text(grpPoint2, SWT.BORDER | SWT.RIGHT);
        txtX2.setLayoutData(new GridData(60, -1));
        txtX2.addListener(SWT.Modify, (event) -> {
            try {
                x2 = Double.valueOf(txtX2.getText());
            } catch (NumberFormatException e) {
                x2 = DEFAULT_VALUE;
            }
            createValue();
            validateValue();
        });
        txtX2.addVerifyListener(new OnlyDecimalNumberValueVerifyListener(true, ".", false));

        Label lblY2 = new Label(grpPoint2, SWT.NONE);
        lblY2.setText("Y:");

        this.txtY2 = new Text(grpPoint2, SWT.BORDER | SWT.RIGHT);
        txtY2.setLayoutData(new GridData(60, -1));
        txtY2.addListener(SWT.Modify, (event) -> {
            try {
                y2 = Double.valueOf(txtY2.getText());
            } catch (NumberFormatException e) {
                y2 = DEFAULT_VALUE;
            }
            createValue();
            validateValue();
        });
        txtY2.addVerifyListener(new OnlyDecimalNumberValueVerifyListener(true, ".", false));
    }

    /**
     * Uses Double.toString for each part, so x=1.5, y=0.0, x2=-2.0, y2=3.0 gives
     * "(1.5,0.0),(-2.0,3.0)".
     */
    private void createValue() {
        value = String.format("(%s,%s),(%s,%s)", x.toString(), y.toString(), x2.toString(), y2.toString());
    }

    private void parseData() {
        validateValue();
        // Any Exception in this block resets all four coordinates to 0.0, so createDialogArea can
        // call toString on them. Causes include a null conversion result, a missing or non-Double
        // field, or fewer than two points.
        try {
            Object object = this.convertor.convertTextToValue(value);

            // The corner points are read reflectively from the converted value
            Object[] points = (Object[]) ReflectionHelper.getField(object, "point");

            // points[0] supplies the first corner and points[1] the second; any entries after
            // index 1 are ignored.
            x = (Double) ReflectionHelper.getField(points[0], "x");
            y = (Double) ReflectionHelper.getField(points[0], "y");
            x2 = (Double) ReflectionHelper.getField(points[1], "x");
            y2 = (Double) ReflectionHelper.getField(points[1], "y");
        } catch (Exception e) {
            x = x2 = y = y2 = DEFAULT_VALUE;
        }
    }
}
