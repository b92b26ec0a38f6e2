/*
 * Combines a text field and a button into one bordered control for entering a column's default
 * value, and opens a platform-specific popup editor for that value. Callers supply a connector,
 * data type, dataset column and type metadata through setters, and setDataType enables the button
 * only when the type has a value convertor. The popup editor opens from the button or from
 * Ctrl/Command+Enter in the text. It starts with the current text and writes its applied value
 * back into the text.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.dataset.DatasetColumn;
import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertorFactory;
import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.controls.SelectTextListener;
import com.raldaro.toad.ui.converter.ExecutionResultDataTypeConvertorFactory;
import com.raldaro.toad.ui.execution.result.api.PopupEditorFactoryProvider;
import com.raldaro.toad.ui.execution.result.editing.api.IPopupEditorFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.popupeditors.api.IPopupEditor;
import com.raldaro.toad.ui.util.swt.CellEditorListenerAdapter;

import java.util.Collections;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class AbstractDefaultValueTextField extends Composite {

    private Button btnOpenPopupEditor;
    private Composite composite;

    /**
     * Must be set before the popup editor opens, because openCellPopupEditor reads the platform ID
     * from it.
     */
    private IConnector connector;
    /**
     * Null until setDataType; while it is null, the keyboard shortcut does nothing and setEnabled
     * keeps the button off.
     */
    private DbDataType dataType;
    private Text txtDefaultValue;
    private DatasetColumn datasetColumn;
    private IDataTypeMetadata dataTypeMetaData;

    public AbstractDefaultValueTextField(Composite parent, int style, IDataTypeMetadata dataTypeMetaData) {
        // The composite always uses SWT.BORDER and the caller's style goes to the inner text; for
        // example, style SWT.SINGLE | SWT.BORDER gives the text just SWT.SINGLE.
        super(parent, SWT.BORDER);

        // With every margin at zero, the outer border sits directly around the inner row.
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginTop = 0;
        layout.marginRight = 0;
        layout.marginLeft = 0;
        layout.marginHeight = 0;
        layout.marginBottom = 0;
        setLayout(layout);

        composite = new Composite(this, SWT.NO_FOCUS);
        GridLayout gl_composite = new GridLayout(2, false);
        gl_composite.marginWidth = 0;
        gl_composite.marginRight = 0;
        gl_composite.marginLeft = 0;
        gl_composite.marginHeight = 0;
        composite.setLayout(gl_composite);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        // the outer composite draws the border, so the text's own border flag is toggled
        txtDefaultValue = new Text(composite, style ^ SWT.BORDER);
        txtDefaultValue.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        txtDefaultValue.addFocusListener(SelectTextListener.instance);
        txtDefaultValue.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Fires on key release; the dataType check stops the shortcut from opening an
                // editor before a type is known.
                if ((dataType != null) && (isOpenCellPopupEditorKeyEvent(e)))
                    openCellPopupEditor();
            }

            private boolean isOpenCellPopupEditorKeyEvent(KeyEvent e) {
                // True only for Enter with MOD1 held (Ctrl, or Command on macOS) and Shift not
                // held; Ctrl+Shift+Enter is ignored.
                if (((e.stateMask & SWT.SHIFT) == 0) && (isCtrlOrCommand(e) && (isEnterPressed(e)))) {
                    return true;
                }
                return false;
            }

            private boolean isEnterPressed(KeyEvent e) {
                if ((SWT.KEYPAD_CR != e.keyCode) && (SWT.CR != e.keyCode)) {
                    return false;
                }
                return true;
            }

            private boolean isCtrlOrCommand(KeyEvent e) {
                if (((e.stateMask & SWT.MOD1) == SWT.MOD1)) {
                    return true;
                }
                return false;
            }

        });

        btnOpenPopupEditor = new Button(composite, SWT.FLAT | SWT.NO_FOCUS);
        btnOpenPopupEditor.setImage(ImageAdapter.EDIT.getImage());
        btnOpenPopupEditor.setToolTipText("Edit Value in Popup Editor");
        GridData data = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
        btnOpenPopupEditor.setLayoutData(data);
        btnOpenPopupEditor.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                openCellPopupEditor();
            }
        });
        // Starts disabled; setDataType or setEnabled turn it on once a type with a value convertor
        // is known.
        btnOpenPopupEditor.setEnabled(false);
        // Runs after all three children exist, because the setBackground override also paints the
        // button, the inner composite and the text.
        setBackground(txtDefaultValue.getBackground());
        this.dataTypeMetaData=dataTypeMetaData;
    }

    public Text getTextWidget() {
        return txtDefaultValue;
    }

    /**
     * Reports the focus of the inner text, so callers treat focus there as focus of the whole
     * field.
     */
    @Override
    public boolean isFocusControl() {
        return txtDefaultValue.isFocusControl();
    }

    protected void openCellPopupEditor() {
        // Assumes connector and dataType are set; the shortcut checks only dataType, and the
        // button is enabled only for a type with a convertor.
        final IPopupEditorFactory factory = PopupEditorFactoryProvider.INSTANCE.getFactory(connector.getPlatform().getID());

        IDataTypeConvertorFactory convertorFactory = new ExecutionResultDataTypeConvertorFactory(connector, EdgePreferences.getInstance());
        final IDataTypeConvertor dataTypeConvertor = convertorFactory.createConvertor(dataType, datasetColumn,dataTypeMetaData);
        final IPopupEditor editor = factory.createPopupEditor(txtDefaultValue.getShell(), dataTypeConvertor, getToolTipText(), Collections.emptyList());

        // The editor starts from getValue(), which here is the raw text; subclasses may supply a
        // different value.
        editor.setValue(getValue().toString());
        editor.addListener(new CellEditorListenerAdapter() {
            public void applyEditorValue() {
                Object value = editor.getValue();
                if (value != null) {
                    txtDefaultValue.setText(value.toString());
                } else {
                    txtDefaultValue.setText("");
                }
            }
        });
        editor.create();

        // Example: if the inner row is 200 by 24 pixels and the text's origin is at display point
        // (100, 300), the popup is placed at (300, 324), near the lower right corner of the row.
        Point popupPosition = calculatePosition();
        editor.pack(popupPosition.x, popupPosition.y);
        editor.open();
    }

    private Point calculatePosition() {
        final Rectangle parentCompositeBounds = txtDefaultValue.getParent().getBounds();

        return txtDefaultValue.toDisplay(parentCompositeBounds.width, parentCompositeBounds.height);
    }

    /**
     * Returns the text as typed; openCellPopupEditor calls toString() on whatever this returns, so
     * an override must not return null.
     */
    protected Object getValue() {
        return txtDefaultValue.getText();
    }

    @Override
    public void setBackground(Color color) {
        super.setBackground(color);
        btnOpenPopupEditor.setBackground(color);
        composite.setBackground(color);
        txtDefaultValue.setBackground(color);
    }

    public void setConnector(IConnector connector) {
        this.connector = connector;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The button is enabled only when the field is enabled and a data type with a value
        // convertor is set; for example, enabling the field before setDataType leaves the button
        // off.
        btnOpenPopupEditor.setEnabled(enabled && (dataType != null) && (dataType.getValueConvertor() != null));
        txtDefaultValue.setEnabled(enabled);
        composite.setEnabled(enabled);
    }

    @Override
    public boolean setFocus() {
        return txtDefaultValue.setFocus();
    }

    public void setDatasetColumn(DatasetColumn datasetColumn) {
        this.datasetColumn = datasetColumn;
    }
    
    public void setDataTypeMetaData(IDataTypeMetadata dataTypeMetaData) {
        this.dataTypeMetaData = dataTypeMetaData;
    }

    public void setDataType(DbDataType dataType) {
        // dataType must be non-null, since its convertor is read first; here the button follows
        // the convertor alone, regardless of the field's enabled state.
        btnOpenPopupEditor.setEnabled(dataType.getValueConvertor() != null);
        this.dataType = dataType;
    }
}
