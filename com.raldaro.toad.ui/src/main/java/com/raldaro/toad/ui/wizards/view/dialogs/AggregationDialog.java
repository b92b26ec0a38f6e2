/*
 * Lets the user choose how a query column is aggregated: no aggregation, a standard function
 * picked from a list, or a free-text user-defined expression. The caller must set both the
 * aggregation and the column before the dialog area is built. Building it reads the column's data
 * type to choose which functions to list, and reads the aggregation's type to preset the radio
 * buttons. The radio, list and text listeners call setType and setExpression directly on the
 * supplied QueryColumnAggregation, so the caller reads the result from that same object through
 * getCurrentAggregation.
 */
package com.raldaro.toad.ui.wizards.view.dialogs;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.NumericDataType;
import com.raldaro.toad.ui.dialogs.StatusTitleAreaDialog;
import com.raldaro.toad.ui.support.TextViewerSupport;
import com.raldaro.toad.ui.wizards.model.view.QueryColumnAggregation;
import com.raldaro.toad.ui.wizards.model.view.QueryColumnAggregation.AggregationType;
import com.raldaro.toad.ui.wizards.model.view.WQueryColumn;
import com.raldaro.toad.util.string.Str;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

public class AggregationDialog extends StatusTitleAreaDialog {
    private List                     lvStandardAggregation;
    /**
     * Offered when the column is numeric or its type cannot be resolved; the item text itself
     * becomes the aggregation expression, and AVG, as the first entry, is preselected.
     */
    private final String[]           aggregationNumericFunctionNames  = new String[] { "AVG", "COUNT DISTINCT", "COUNT", "MAX", "MIN", "STDDEV_POP", "STDDEV_SAMP", "STDDEV", "SUM", "VAR_POP",
            "VAR_SAMP", "VARIANCE" };
    /**
     * Offered for a resolved non-numeric type; COUNT DISTINCT, as the first entry, is preselected.
     */
    private final String[]           aggregationFunctionNames         = new String[] { "COUNT DISTINCT", "COUNT" };

    /**
     * Supplied by the caller and changed in place by the listeners below; it must be set before
     * the dialog area is created, since updateRadios dereferences it.
     */
    private QueryColumnAggregation   currentAggregation;
    private Button                   btnNoAggregation;
    private Button                   btnStandard;
    private Button                   btnUserDefined;
    private StyledText               txvUserDefinedAggregation;
    /**
     * Read only to decide which function list to show.
     */
    private WQueryColumn             currentColumn;

    public AggregationDialog(Shell parentShell) {
        super(parentShell);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);

        Composite area = new Composite(composite, SWT.NONE);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        area.setLayoutData(gd);
        GridLayout gl_composite = new GridLayout(1, false);
        gl_composite.marginWidth = 10;
        gl_composite.marginHeight = 10;
        area.setLayout(gl_composite);

        btnNoAggregation = new Button(area, SWT.RADIO);
        btnNoAggregation.setSelection(true);
        btnNoAggregation.setText("&No Aggregation");
        btnNoAggregation.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Only the type is reset; the previous expression stays in the aggregation object.
                currentAggregation.setType(AggregationType.NONE);
                lvStandardAggregation.setEnabled(false);
                txvUserDefinedAggregation.setEnabled(false);
                setError(null);
                setMessage(getDefaultMessage());
                // Re-enables OK in case an empty user-defined expression had disabled it.
                getButton(OK).setEnabled(true);
            }
        });

        btnStandard = new Button(area, SWT.RADIO);
        btnStandard.setText("&Standard Aggregation");
        btnStandard.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                currentAggregation.setType(AggregationType.STANDARD);
                // Copies the list's current selection into the expression, because switching modes
                // does not fire the list's selection listener; loadAggregationFunctions has
                // already selected the first item.
                currentAggregation.setExpression(lvStandardAggregation.getItem(lvStandardAggregation.getSelectionIndex()));
                lvStandardAggregation.setEnabled(true);
                txvUserDefinedAggregation.setEnabled(false);
                setError(null);
                setMessage(getDefaultMessage());
                getButton(OK).setEnabled(true);
            }
        });

        ListViewer liStandardAggregation = new ListViewer(area, SWT.V_SCROLL | SWT.BORDER);
        lvStandardAggregation = liStandardAggregation.getList();
        GridData gd_lvStandardAggregation = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
        gd_lvStandardAggregation.heightHint = 130;
        lvStandardAggregation.setLayoutData(gd_lvStandardAggregation);
        // Keeps the expression in step when the user picks another function while in standard
        // mode.
        liStandardAggregation.addSelectionChangedListener(event -> currentAggregation.setExpression(lvStandardAggregation.getItem(lvStandardAggregation.getSelectionIndex())));

        btnUserDefined = new Button(area, SWT.RADIO);
        btnUserDefined.setText("&User Defined Aggregation");
        btnUserDefined.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                currentAggregation.setType(AggregationType.USER_DEFINED);
                // Validating here stores any existing text as the expression, or disables OK and
                // shows an error if the text is empty.
                validateUserExpression();
                lvStandardAggregation.setEnabled(false);
                txvUserDefinedAggregation.setEnabled(true);
            }
        });

        TextViewer stxUserDefinedAggregation = new TextViewer(area, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        txvUserDefinedAggregation = stxUserDefinedAggregation.getTextWidget();
        GridDataFactory.fillDefaults().grab(true, true).hint(SWT.DEFAULT, 50).applyTo(txvUserDefinedAggregation);

        TextViewerSupport.enhance(stxUserDefinedAggregation);
        // Each edit revalidates, so a non-empty text is stored as the expression as it is typed.
        txvUserDefinedAggregation.addModifyListener(e -> validateUserExpression());

        // Must run before updateRadios, which looks up the stored expression among the list items.
        loadAggregationFunctions();

        updateRadios();

        return area;
    }

    // Returns true when the user defined expression is empty (invalid).
    private boolean validateUserExpression() {
        // JFace builds the button bar after the dialog area, so during createDialogArea (for
        // example when updateRadios sets the text and the modify listener fires) the OK button can
        // still be null.
        Button okButton = getButton(OK);
        if (Str.isEmpty(txvUserDefinedAggregation.getText())) {
            if (okButton != null) {
                okButton.setEnabled(false);
            }
            setError("User Defined Aggregation cannot be empty!");
            return true;
        } else {
            // Only a non-empty text is stored; an empty one leaves the previous expression in
            // place.
            currentAggregation.setExpression(txvUserDefinedAggregation.getText());
            if (okButton != null) {
                okButton.setEnabled(true);
            }
            setError(null);
            setMessage(getDefaultMessage());
        }

        return false;
    }

    public QueryColumnAggregation getCurrentAggregation() {
        return currentAggregation;
    }

    public WQueryColumn getCurrentColumn() {
        return currentColumn;
    }

    @Override
    public String getDefaultTitle() {
        return getWindowTitle();
    }

    @Override
    public String getDefaultMessage() {
        return "Select Aggregation Function";
    }

    @Override
    public String getWindowTitle() {
        return "Aggregation";
    }

    private void loadAggregationFunctions() {

        // Without a column, its aliased object or a declared data type, no type can be resolved
        // and the full numeric list is shown.
        if (getCurrentColumn().getColumn() == null || getCurrentColumn().getSelectableAliasedDbo() == null
                || getCurrentColumn().getColumn().getDataType() == null) {
            lvStandardAggregation.setItems(aggregationNumericFunctionNames);
            if (lvStandardAggregation.getItems().length > 0) {
                lvStandardAggregation.select(0);
            }
            return;
        }
        // Resolves the column's declared type through the connector's data type helper to get a
        // type that carries extensions.
        DbDataType dataType = getCurrentColumn().getSelectableAliasedDbo().getDbo().getConnector().getDataTypeHelper().getType(getCurrentColumn().getColumn().getDataType().getType(), false);
        // Only a resolved type lacking the numeric extension narrows the list, for example to just
        // COUNT DISTINCT and COUNT; a null result falls through to the full numeric list below.
        if (dataType != null && !dataType.containsExtension(NumericDataType.class)) {
            lvStandardAggregation.setItems(aggregationFunctionNames);
            if (lvStandardAggregation.getItems().length > 0) {
                lvStandardAggregation.select(0);
            }
            return;
        }
        lvStandardAggregation.setItems(aggregationNumericFunctionNames);
        if (lvStandardAggregation.getItems().length > 0) {
            lvStandardAggregation.select(0);
        }
    }

    public void setCurrentAggregation(QueryColumnAggregation currentAggregation) {
        this.currentAggregation = currentAggregation;
    }

    public void setCurrentColumn(WQueryColumn currentColumn) {
        this.currentColumn = currentColumn;
    }

    private void updateRadios() {
        // Presets the controls from the aggregation passed in; NONE and any other unlisted type
        // both end in the no-aggregation state with both inputs disabled.
        switch (currentAggregation.getType()) {
        case STANDARD:
            btnStandard.setSelection(true);
            btnUserDefined.setSelection(false);
            btnNoAggregation.setSelection(false);
            // If the stored expression is not among the loaded items, indexOf gives -1, which
            // SWT's select ignores, so the first item selected by loadAggregationFunctions stays
            // selected.
            lvStandardAggregation.select(lvStandardAggregation.indexOf(currentAggregation.getExpression()));
            lvStandardAggregation.setEnabled(true);
            txvUserDefinedAggregation.setEnabled(false);
            break;
        case USER_DEFINED:
            btnStandard.setSelection(false);
            btnUserDefined.setSelection(true);
            btnNoAggregation.setSelection(false);
            // A null expression is shown as empty text, so setText never receives null.
            txvUserDefinedAggregation.setText(currentAggregation.getExpression() == null ? "" : currentAggregation.getExpression());
            lvStandardAggregation.setEnabled(false);
            txvUserDefinedAggregation.setEnabled(true);
            break;
        case NONE:
        default:
            btnStandard.setSelection(false);
            btnUserDefined.setSelection(false);
            btnNoAggregation.setSelection(true);
            lvStandardAggregation.setEnabled(false);
            txvUserDefinedAggregation.setEnabled(false);
            break;
        }
    }
}
