/*
 * Multiline text popup that limits length by the convertor's precision and shows a live character
 * counter in its label. Carriage returns are removed both in setValue and on every edit, so a
 * Windows line break counts as one character. Each edit updates actualSize, revalidates and
 * refreshes the message. validateConvert rejects text longer than size before the base conversion
 * runs. setSelection and setPaste only take effect if they are called before the dialog area is
 * created.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup;

import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.TextWidgetValueAdapter;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.api.IWidgetValueAdapter;
import com.raldaro.toad.ui.popupeditors.api.IPasteSupport;
import com.raldaro.toad.ui.popupeditors.api.ISelectionSupport;
import com.raldaro.toad.ui.popupeditors.exception.InvalidValueException;
import com.raldaro.toad.ui.popupeditors.exception.TooLongValueException;
import com.raldaro.toad.util.string.Str;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class TextPopupEditor extends AbstractPopupEditor implements ISelectionSupport, IPasteSupport {
    private final static Point MIN_SIZE_CONSTRAINT = new Point(400, 200);
    /**
     * Maximum length in characters, or -1 when there is no precision or the type is an array,
     * which turns off the length check and the "/limit" part of the counter.
     */
    private final long size;
    private long actualSize;
    private Text text;
    private Point selection;
    private boolean paste = false;

    public TextPopupEditor(Shell parentShell, IDataTypeConvertor convertor, String displayName) {
        super(parentShell, convertor, displayName);
        Number precision = convertor.getPrecision();
        // For example, a precision of 50 on a non-array type gives size 50, and the same precision
        // on an array type gives -1.
        this.size = precision != null && !convertor.getDataType().containsExtension(ArrayDataType.class) ? precision.longValue() : -1;
    }

    @Override
    public void setValue(String newValue) {
        String strValue = newValue == null ? "" : newValue;
        // Removes each "\r", so "ab\r\ncd" is stored as "ab\ncd" with actualSize 5.
        strValue = strValue.replaceAll("\r", "");
        actualSize = strValue.length();
        super.setValue(strValue);
    }

    public void setSelection(Point selection) {
        this.selection = selection;
    }

    public void setPaste(boolean paste) {
        this.paste = paste;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite dataComposite = new Composite(parent, SWT.NONE);
        dataComposite.setLayout(new GridLayout(1, false));
        GridData dg = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        dg.minimumHeight = MIN_SIZE_CONSTRAINT.y;
        dg.minimumWidth = MIN_SIZE_CONSTRAINT.x;
        dataComposite.setLayoutData(dg);
        text = new Text(dataComposite, 68160);
        GridData gd = new GridData(GridData.FILL_BOTH);
        gd.widthHint = MIN_SIZE_CONSTRAINT.x;
        text.setLayoutData(gd);
        text.addListener(SWT.Modify, event -> {
            // Strips carriage returns the same way setValue does, so typed and initial text are
            // counted alike.
            value = text.getText().replaceAll("\r", "");
            actualSize = getStringValue().length();
            validateValue();
            updateMessage();
        });

        // With no saved selection, the caret goes to the end and then the whole text is selected;
        // otherwise the saved range is restored.
        if (selection == null) {
            text.setSelection(text.getText().length());
            text.selectAll();
        } else {
            text.setSelection(selection);
        }

        text.setFocus();
        // Pastes clipboard content at the current selection after focusing, so it replaces the
        // selected text.
        if (paste) {
            text.paste();
        }

        return parent;
    }

    @Override
    protected void validateConvert() throws InvalidValueException {
        // The size > 0 check skips the limit when size is -1; with size 10 and actualSize 12, it
        // throws TooLongValueException(10, 12).
        if (size > 0 && actualSize > size) {
            throw new TooLongValueException(size, actualSize);
        }

        super.validateConvert();
    }

    @Override
    protected String getLabel() {
        // With size 50, 12 characters and base label "Name", the result is "Name [12/50]" plus
        // trailing spaces; with no base label it is "[12/50]" plus spaces, and without a limit the
        // "/50" part is left out.
        if (Str.isEmpty(super.getLabel())) {
            if (size > 0) {
                return String.format("[%d/%d]          ", actualSize, size);
            }
            return String.format("[%d]          ", actualSize);
        } else {
            if (size > 0) {
                return String.format("%s [%d/%d]          ", super.getLabel(), actualSize, size);
            }
            return String.format("%s [%d]          ", super.getLabel(), actualSize);
        }
    }

    @Override
    protected boolean supportsMultiline() {
        // True, so the base dialog treats this editor as multiline.
        return true;
    }

    @Override
    protected IWidgetValueAdapter createValueAdapter() {
        return new TextWidgetValueAdapter(text);
    }

    protected long getSize() {
        return size;
    }
}
