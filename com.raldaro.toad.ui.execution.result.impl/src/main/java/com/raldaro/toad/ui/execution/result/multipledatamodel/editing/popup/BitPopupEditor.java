/*
 * Popup editor for bit columns, built on AbstractPopupEditor. It places one Text widget in a
 * composite with a minimum size of 200 by 100. Each modification copies the text into `value` and
 * runs the base validation, which disables OK while the text fails to convert. Verify listeners
 * supplied by the caller are attached to the same Text, so they can filter input before Modify
 * fires. TextWidgetValueAdapter links the base class's setValue to this widget.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup;

import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.TextWidgetValueAdapter;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.api.IWidgetValueAdapter;

import java.util.Collection;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class BitPopupEditor extends AbstractPopupEditor {
    /**
     * Supplied by the caller and added to the Text in iteration order.
     */
    private final Collection<VerifyListener> listeners;
    private Text text;

    public BitPopupEditor(Shell parentShell, IDataTypeConvertor convertor, String label, Collection<VerifyListener> listeners) {
        super(parentShell, convertor, label);
        this.listeners =  listeners;
    }


    @Override
    protected Control createDialogArea(Composite parent) {
        Composite dataComposite = new Composite(parent, SWT.NONE);
        dataComposite.setLayout(new GridLayout(1, false));

        GridData dg = new GridData(SWT.FILL,SWT.FILL,true,true,1,1);
        dg.minimumHeight = 100;
        dg.minimumWidth = 200;
        dataComposite.setLayoutData(dg);
               
        
        text = new Text(dataComposite, 199232);        
        text.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        
        // Replaces the layout data set just above, adding a preferred width of 200 pixels.
        GridData gd = new GridData(GridData.FILL_BOTH);
        gd.widthHint = 200;
        text.setLayoutData(gd);
        
        // SWT Text also fires Modify on programmatic setText, so the value pushed in by the
        // adapter is validated as well.
        text.addListener(SWT.Modify, event -> {
            value = text.getText();
            validateValue();
        });
       
        listeners.forEach(text::addVerifyListener);
        
        // Moves the caret to the end, then selects everything, so the first key typed replaces the
        // old value.
        text.setSelection(text.getText().length());
        text.selectAll();
        text.setFocus();


        parent.pack();
        parent.getShell().pack();
    
    return parent;
    }

    @Override
    protected IWidgetValueAdapter createValueAdapter() {
        // Called by the base class after createDialogArea, so `text` already exists here.
        return new TextWidgetValueAdapter(text);
    }
}
