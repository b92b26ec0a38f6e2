/*
 * Popup editor for numeric cells with a single text field. A verify listener filters what can be
 * typed toward decimal-number input. Each modification copies the text into the inherited value
 * and revalidates it. When the base conversion throws NumberFormatException, it is rethrown as
 * InvalidValueException, so callers handle one exception type.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup;

import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.TextWidgetValueAdapter;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.api.IWidgetValueAdapter;
import com.raldaro.toad.ui.listeners.OnlyDecimalNumberValueVerifyListener;
import com.raldaro.toad.ui.popupeditors.exception.InvalidValueException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class NumericPopupEditor extends AbstractPopupEditor {
    private Text text;

    public NumericPopupEditor(Shell parentShell, IDataTypeConvertor convertor, String displayName) {
        super(parentShell, convertor, displayName);
    }

    @Override
    public Control createDialogArea(Composite parent) {
        Composite dataComposite = new Composite(parent, SWT.NONE);
        dataComposite.setLayout(new GridLayout(1, false));
        // The area grows with the dialog but never shrinks below 300 by 100 pixels.
        GridData dg = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        dg.minimumHeight = 100;
        dg.minimumWidth = 300;
        dataComposite.setLayoutData(dg);
        text = new Text(dataComposite, 199232);
        text.setLayoutData(new GridData(GridData.FILL_BOTH));
        GridData gd = new GridData(GridData.FILL_BOTH);
        gd.widthHint = 300;
        text.setLayoutData(gd);
        // Keeps the inherited value in step with the widget, so validation always sees the latest
        // text.
        text.addListener(SWT.Modify, event -> {
            value = text.getText();
            validateValue();
        });
        text.addVerifyListener(new OnlyDecimalNumberValueVerifyListener(true, null, false));
        // Selecting everything and focusing lets the user type over the field's contents at once.
        text.selectAll();
        text.setFocus();
        parent.pack();
        parent.getShell().pack();
        return parent;
    }

    @Override
    protected IWidgetValueAdapter createValueAdapter() {
        // The adapter wraps the same Text widget that createDialogArea created, so it needs the
        // dialog area to exist.
        return new TextWidgetValueAdapter(text);
    }

    @Override
    protected void validateConvert() throws InvalidValueException {
        // The parent's conversion may throw NumberFormatException for text the verify listener let
        // through, such as a lone "-".
        try {
            super.validateConvert();
        } catch (NumberFormatException e) {
            throw new InvalidValueException(e);
        }
    }
}
