/*
 * Base class for modal popup dialogs that edit one cell value as text. Subclasses build the input
 * widgets and a value adapter. This class adds a message row (icon plus read-only text) above the
 * input area and a button bar framed by separators. It keeps the edited text in `value` and
 * converts it through the IDataTypeConvertor. validateValue runs the conversion: a failure shows a
 * red message and disables OK, and a success restores the label and enables OK. While the dialog
 * is open, a display-wide key filter turns Esc into a cancel notification and Enter into OK.
 * close() and shell disposal remove that filter again. ICellEditorListeners are notified through
 * SafeRunnable.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup;

import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.api.IWidgetValueAdapter;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.popupeditors.api.IPopupEditor;
import com.raldaro.toad.ui.popupeditors.api.IPopupVisitor;
import com.raldaro.toad.ui.popupeditors.exception.InvalidValueException;
import com.raldaro.toad.ui.util.swt.ShellPacker;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.util.exception.ReadableMessageThrowableDecorator;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorDeactivationEvent;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Drawable;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractPopupEditor extends Dialog implements IPopupEditor {

    private static final Logger LOGGER = Logger.getLogger(AbstractPopupEditor.class);
    
    /**
     * Notified with applyEditorValue when OK is pressed and with cancelEditor on Cancel or Esc.
     */
    private final ListenerList<ICellEditorListener> listeners = new ListenerList<ICellEditorListener>();    
   
    /**
     * Result of the last validation; the constructor sets it to true, so a new editor reports
     * valid until a conversion fails.
     */
    private boolean valid = false;
    
    protected String label;
    
    /**
     * A non-empty value puts the message row into error mode; null or empty shows the label
     * instead.
     */
    private String errorMessage;
    
    
    private Label messageImageLabel;

    private StyledText messageTextLabel;

    /**
     * Current text of the editor, set through setValue or by a subclass widget listener; it is
     * passed to the convertor as it is, including null.
     */
    protected String value;
    
    protected IDataTypeConvertor convertor;
    
    /**
     * A single listener instance is used for both filters, so that removeFilter in close() and in
     * the dispose listeners gets the same reference that was added.
     */
    private final Listener keyListener = this::keyPressOccured;

    /**
     * Created only at the end of createContents; until then it is null, and refreshWidgetValue
     * does nothing.
     */
    private IWidgetValueAdapter valueAdapter;
    
    private final ShellPacker shellPacker;
    
    
    protected AbstractPopupEditor(Shell parentShell, IDataTypeConvertor convertor, String label) {
        super(parentShell);
        // A bordered shell that blocks input to its parent shell while open.
        setShellStyle(SWT.BORDER | SWT.PRIMARY_MODAL);
        this.convertor = convertor;
        this.label = label;
        shellPacker = new ShellPacker();
        setValueValid(true);
    }

    @Override
    public void accept(IPopupVisitor visitor) {
        visitor.visit(this);
    }   

    /**
     * Before the dialog's widgets exist, this only stores the text; createContents pushes the
     * stored value into the widget once the adapter is built.
     */
    public void setValue(String value) {
        this.value = value;
        refreshWidgetValue();
    }
    
    
    protected void refreshWidgetValue() {
        if (getShell() != null && !getShell().isDisposed() && valueAdapter != null) {
            valueAdapter.setWidgetValue(value);
        }
    }
    
    /**
     * Listeners are told to apply while the dialog is still open, so they can still read getValue
     * before super closes it with the OK return code.
     */
    @Override
    protected void okPressed() {
        fireApplyEditorValue();        
        super.okPressed();
    }

    @Override
    protected void cancelPressed() {
        fireCancelEditor();
        super.cancelPressed();
    }

    @Override
    protected final void configureShell(Shell shell) {
        super.configureShell(shell);
        // Sizes the shell to its preferred size. The dispose listeners remove the key filters even
        // when the shell is disposed without going through close().
        shell.setSize(shell.computeSize(SWT.DEFAULT, SWT.DEFAULT));

        shell.addDisposeListener(e -> shell.getDisplay().removeFilter(SWT.KeyDown, keyListener));
        shell.addDisposeListener(e -> shell.getDisplay().removeFilter(SWT.Traverse, keyListener));
    }
    
    
    @Override
    public int open() {        
        // getShell() is read before super.open(), so create() must already have been called; the
        // filters then see key events from the whole display, not only this shell.
        getShell().getDisplay().addFilter(SWT.KeyDown, keyListener);
        getShell().getDisplay().addFilter(SWT.Traverse, keyListener);
        return super.open();
    }
    
    @Override
    public boolean close() {
        // The disposed-shell guard keeps getDisplay from being called on a dead widget; the
        // dispose listeners cover that case instead.
        if (getShell() != null && !getShell().isDisposed()) {
            getShell().getDisplay().removeFilter(SWT.KeyDown, keyListener);
            getShell().getDisplay().removeFilter(SWT.Traverse, keyListener);
        }
        return super.close();     
    }
    
    
    /**
     * Measures one line height of the drawable's current font; the GC is disposed in finally, even
     * if reading the metrics fails.
     */
    private int getFontHeight(Drawable drawable) {
        GC gc = new GC(drawable);
        try {
            FontMetrics fm = gc.getFontMetrics();
            return fm.getHeight();
        } finally {
            gc.dispose();
        }
    }
    
    /**
     * Order matters. The message row comes first, then a separator, then super.createContents,
     * which calls createDialogArea and createButtonBar. updateMessage runs once the OK button
     * exists, so it can enable or disable it. The adapter is created last, when the subclass
     * widgets exist, and then it receives the stored value.
     */
    @Override
    protected final Control createContents(Composite parent) {
        Composite messageComposite = new Composite(parent, SWT.NONE);
        GridLayout messageLayout = new GridLayout();
        messageLayout.numColumns = 2;
        messageComposite.setLayout(messageLayout);
        GridData messageLayoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
        messageComposite.setLayoutData(messageLayoutData);
        messageImageLabel = new Label(messageComposite, SWT.NONE);
        // A blank 16-pixel image keeps the icon cell in place; updateMessage later sets the column
        // width to 0 or to the error icon's width.
        messageImageLabel.setImage(ImageAdapter.EMPTY_16.getImage());
        messageImageLabel.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, true));
        messageTextLabel = new StyledText(messageComposite, SWT.WRAP | SWT.READ_ONLY | SWT.MULTI | SWT.V_SCROLL);
        messageTextLabel.setBackground(messageComposite.getBackground());
        GridData messageTextLabelGridData = new GridData(SWT.FILL,SWT.FILL,true,true,1,1);
        // Reserves room for two text lines; for a font 15 pixels high the minimum height is 30.
        messageTextLabelGridData.minimumHeight = getFontHeight(messageTextLabel) * 2;
        messageTextLabel.setLayoutData(messageTextLabelGridData);
        messageTextLabel.setCaret(null);
        LabelFactory.createHorizontalSeparator(parent);
        Control createContents = super.createContents(parent);
        updateMessage();
        parent.pack();
        

        valueAdapter = createValueAdapter();
        
        refreshWidgetValue();
        
        return createContents;
    }
    

    @Override
    protected final Control createButtonBar(Composite parent) {
            // Puts a separator above the buttons and sets 5-pixel margins; the casts rely on super
            // returning a Composite with a GridLayout.
            LabelFactory.createHorizontalSeparator(parent);
            Composite buttonBar = (Composite) super.createButtonBar(parent);
            GridLayout buttonBarLayout = (GridLayout) buttonBar.getLayout();
            buttonBarLayout.marginWidth = 5;
            buttonBarLayout.marginHeight = 5;
            return buttonBar;
    }
    
    protected abstract Control createDialogArea(Composite parent);

    /**
     * With a null or empty label, the convertor's data type name is shown as the default message
     * text.
     */
    protected String getLabel() {
        if (Str.isEmpty(label)) {
            return convertor.getDataType().getName();
        }
        return label;
    }

    
    protected String getStringValue() {
        return value;
    }

    
    /**
     * Converts the current text on each call; on a parse failure it returns null instead of
     * throwing.
     */
    public Object getValue() {
        try {
            return convertor.convertTextToValue(value);
        } catch (DbDataTypeParseException e) {            
            return null;
        }
    }
    
    
    /**
     * Because this runs as a display filter, any key press in the display reaches it while the
     * dialog is open. Esc only notifies listeners and does not close the dialog itself. Enter
     * commits at once in single-line editors. In multiline editors Enter commits only together
     * with MOD1, so a plain Enter can add a new line.
     */
    protected void keyPressOccured(Event keyEvent) {
        if (keyEvent.keyCode == SWT.ESC) {
            fireCancelEditor();
        } else if ((!supportsMultiline() || isActionKeyMaskPressed(keyEvent)) && (keyEvent.keyCode == SWT.CR || keyEvent.keyCode == SWT.KEYPAD_CR)) {
            okPressed();
        }        
    }
    
    
    
    public void activate(ColumnViewerEditorActivationEvent activationEvent) {
        activate();
    }



    /**
     * Activation needs no work here; deactivation, in contrast, closes the dialog.
     */
    public void activate() {
        // nothing
    }


    public void deactivate() {
        close();        
    }

    public void deactivate(ColumnViewerEditorDeactivationEvent event) {
        deactivate();
    }


    
    
    
    
    
    
    /**
     * Subclasses return true so that a plain Enter no longer triggers OK (see keyPressOccured).
     */
    protected boolean supportsMultiline() {
        return false;
    }



    protected boolean isActionKeyMaskPressed(Event event) {
        // MOD1 is the platform's primary modifier key (Ctrl, or Command on macOS).
        if ((event.stateMask & SWT.MOD1) == SWT.MOD1) {            
            return true;
        }        
        return false;
    }

    
    public void addListener(ICellEditorListener listener) {
        listeners.add(listener);
    }



    public void removeListener(ICellEditorListener listener) {
        listeners.remove(listener);        
    }

    protected void fireApplyEditorValue() {
       // getListeners returns a snapshot, so listeners added or removed during notification do not
       // disturb the loop; SafeRunnable handles an exception from one listener, so the remaining
       // listeners still run.
       for (Object element  : listeners.getListeners()) {
            ICellEditorListener listener = (ICellEditorListener) element;
            SafeRunnable.run(new SafeRunnable() {
                public void run() {
                    listener.applyEditorValue();
                }
            });
       }
    }

    
    
    protected void fireCancelEditor() {
        for (Object element  : listeners.getListeners()) {
            ICellEditorListener listener = (ICellEditorListener) element;
            SafeRunnable.run(new SafeRunnable() {
                public void run() {
                    listener.cancelEditor();
                }
            });
       }
    }
    
    
    
    public final void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        updateMessage();        
    }

    
    /**
     * Needs the message widgets from createContents; the OK button is null-checked because the
     * button bar may not exist yet. When there is no error, a width hint of 0 collapses the icon
     * column.
     */
    protected final void updateMessage() {
        Button okButton = getButton(IDialogConstants.OK_ID);
        
        if (!Str.isEmpty(errorMessage)) {
            Image errorImage = ImageAdapter.ERROR.getImage();
            messageImageLabel.setImage(errorImage);
            ((GridData) messageImageLabel.getLayoutData()).widthHint = errorImage.getBounds().width;
            messageTextLabel.setText(errorMessage);
            messageTextLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_RED));
          
            if (okButton != null) {
             okButton.setEnabled(false);
            }

        } else {            
            messageImageLabel.setImage(ImageAdapter.EMPTY_16.getImage());
            ((GridData) messageImageLabel.getLayoutData()).widthHint = 0;
            messageTextLabel.setText(getLabel());
            messageTextLabel.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
            
            if (okButton != null) {
                okButton.setEnabled(true);
            }
        }        
    }

    
    
    
    /**
     * Overridable check that wraps the convertor's parse failure in InvalidValueException;
     * subclasses can add stricter rules.
     */
    protected void validateConvert() throws InvalidValueException {
        try {
            convertor.convertTextToValue(value);
        } catch (DbDataTypeParseException e) {
            throw new InvalidValueException(e);
        }
    }



    /**
     * Only sets the flag; unlike validateValue, it does not touch the message row or the OK
     * button.
     */
    public void setValueValid(boolean state) {
        valid = state;
    }



    public boolean isValueValid() {
        return valid;
    }
    
    /**
     * The error message is cleared only when moving from invalid to valid. For example, if the
     * previous text failed and the new text parses, the error disappears and OK is enabled again.
     * On a failure the readable message is shown, or "Invalid value" when there is none.
     */
    protected final void validateValue() {
        try {
            validateConvert();
            if (!valid) {
                setErrorMessage(null);
            }            
            valid = true;
        } catch (InvalidValueException e) {
            LOGGER.error("Invalid value entered", e);
            valid = false;

            String message = new ReadableMessageThrowableDecorator(e).getMessage();
            setErrorMessage(message != null ? message : "Invalid value");
        }
    } 

    
    protected abstract IWidgetValueAdapter createValueAdapter();


    public void addTraverseListener(TraverseListener traverseListener) {
        Shell shell  = getShell();
        // Added only to a live shell; removal below checks only for null.
        if (shell != null && !shell.isDisposed()) {
            shell.addTraverseListener(traverseListener);
        }
    }


    public void removeTraverseListener(TraverseListener traverseListener) {
        Shell shell  = getShell();
        if (shell != null) {
            shell.removeTraverseListener(traverseListener);
        }        
    }




    
    @Override
    public void pack(int x, int y) {
        // Moves the shell so that its right edge sits at x; for x=500 and a shell 200 pixels wide,
        // the left edge goes to 300 at height y. ShellPacker then fits the shell into the
        // monitor's client area.
        messageImageLabel.getShell().setLocation(x - getShell().getBounds().width, y);
        shellPacker.pack(getShell(), getShell().getMonitor().getClientArea());
    }
}
