package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup;

import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.ComboWidgetBooleanValueAdapter;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.api.IWidgetValueAdapter;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Popup editor for boolean columns, offering a choice between true and false.
 */
public class BooleanPopupEditor extends AbstractPopupEditor{
    private static final Logger LOGGER = Logger.getLogger(BooleanPopupEditor.class);
    /*
     * The ComboViewer loaded with Boolean values.
     */
    private ComboViewer comboViewer;

    /*
     * The constructor that needs to be called from the factory, see
     * DefaultPopupEditorFactory.
     */
    public BooleanPopupEditor(Shell parentShell, IDataTypeConvertor convertor, String label) {
        super(parentShell, convertor, label);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        /**
         * Composite within which the combobox is created to assure that the
         * combobox will fill out the whole widget upon resize.
         */
        Composite compositeYear= new Composite (parent, SWT.NONE);
        compositeYear.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
        compositeYear.setLayout(new GridLayout(2,false));
        // Read-only keeps the user to the listed entries; typed text never reaches the Modify
        // listener.
        comboViewer= new ComboViewerWithFiltering (compositeYear, SWT.READ_ONLY);
        /**
         * The corresponding combobox itself with the boolean values.
         */
        Combo combo= comboViewer.getCombo();
        GridData gdCombo= new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        combo.setLayoutData (gdCombo);

        // The input is two entries, in the order true then false.
        comboViewer.setInput(new Boolean[] {Boolean.TRUE, Boolean.FALSE});
        comboViewer.setContentProvider(new ArrayContentProvider());
        comboViewer.setLabelProvider(new LabelProvider());

        //*** The modified event for this combobox.
        combo.addListener(SWT.Modify, event->{
            try {
                // The combo is read-only and filled with Boolean.TRUE and Boolean.FALSE shown
                // through LabelProvider, so its text is normally "true" or "false" before
                // conversion.
                final Object objValue = convertor.convertTextToValue(combo.getText());
                // A null conversion result leaves the value null rather than the string "null".
                value = objValue == null ? null : objValue.toString();
            } catch (DbDataTypeParseException e) {
                LOGGER.debug(e); //we need to suppress the error message for such cases
                // A text the convertor cannot parse becomes "false" without a message, so
                // validation still runs on a value.
                value = Boolean.FALSE.toString();
            }
            validateValue();
        });

        combo.pack();
        parent.pack();
        parent.getShell().pack();
        return parent;
    }

    @Override
    protected IWidgetValueAdapter createValueAdapter() {
        // The adapter is built on the viewer created in createDialogArea, so it is only usable
        // after the dialog area exists.
        return new ComboWidgetBooleanValueAdapter(comboViewer);
    }
}
