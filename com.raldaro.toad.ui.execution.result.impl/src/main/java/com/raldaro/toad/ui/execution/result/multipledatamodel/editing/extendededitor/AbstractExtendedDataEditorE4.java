package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.extendededitor;

import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.ui.api.selectors.ModelIdPrefixSelector;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.execution.result.extendededitors.IExtendedEditorsController;
import com.raldaro.toad.ui.extendededitors.api.IExtendedEditor;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;

import javax.inject.Inject;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Abstract implementation of E4 complex data editor It serves as a base of all
 * e4 based complex data editors.
 *
 */
public abstract class AbstractExtendedDataEditorE4 extends Composite implements ITextOperationTarget, IExtendedEditor
{

    /**
     * Listener on esc event on the editor
     */
    private final class EditorKeyAdapter extends KeyAdapter
    {

        @Override
        public void keyReleased(KeyEvent e)
        {
            if (e.keyCode == SWT.ESC)
            {
                escPressed();
            }
        }

    }

    /**
     * List of listeners of current editor.
     */
    private final ListenerList<ICellEditorListener> listeners = new ListenerList<>();

    /**
     * Event broker for publishing events.
     */
    @Inject
    protected IEventBroker eventBroker;
    /**
     * Time when the editor was opened.
     */
    protected long showTime;

    private boolean active;
    private final IExtendedEditorsController controller;

    /**
     * Creates and initializes the editor.
     *
     */
    public AbstractExtendedDataEditorE4(Composite parent, IExtendedEditorsController controller, IEclipseContext context) throws Exception
    {
        // The border style and fill layout let the single text viewer created by createEditor fill
        // the whole composite.
        super(parent, SWT.BORDER);
        setLayout(new FillLayout());
        setLayoutData(LayoutFactory.getGridDataFillHorizontalVertical());
        this.controller = controller;
        // Runs from the constructor, before subclass field initializers and constructor bodies, so
        // createEditor must not rely on subclass state set in a subclass constructor.
        initialize(context);
    }

    /**
     * Reaction on Escape pressed.
     */
    protected void escPressed()
    {
        // With applicable changes the user may apply, discard or keep editing; otherwise only
        // closing without saving is offered.
        if (canApply())
        {
            int res = SheetMessageDialog.openQuestionWithCancel(getShell(), "Close editor", "You have " + "unsaved changes, do you want to apply them?");
            // 0 = apply, 1 = discard, anything else = keep editing
            switch (res)
            {
            case 0:
                saveAndClose();
                break;
            case 1:
                cancelAndClose();
                break;
            default:
                break;
            }
        }
        else
        {
            if (SheetMessageDialog.openQuestion(getShell(), "Close editor", "You have errors in your data, do you want to close the editor?", false))
            {
                cancelAndClose();
            }
        }
    }

    /**
     * Initialization of the composite.
     *
     * @param context
     *     E4 context.
     * @throws Exception
     */
    public void initialize(IEclipseContext context) throws Exception
    {
        createEditor(context);
        // The key listener and text listener need the viewer, so they are attached only after
        // createEditor has built it.
        getTextViewer().getTextWidget().addKeyListener(new EditorKeyAdapter());
        // Every text change asks the toolbar items with this prefix to recompute enablement, since
        // canApply depends on the current text.
        getTextViewer().addTextListener(
            event -> eventBroker.post("org/eclipse/e4/ui/renderer/requestEnablementUpdate", new ModelIdPrefixSelector("com.raldaro.toad.ui.execution.result.extendededitor.toolbar")));
    }

    /**
     * Creation of the essential editor - provided by concrete implementation.
     *
     * @param context
     *     E4 context.
     * @throws Exception
     */
    protected abstract void createEditor(IEclipseContext context) throws Exception;

    @Override
    public void dispose()
    {
        // Closing first notifies the controller while the widget is still alive, then the widget
        // tree is disposed.
        close();
        super.dispose();
    }

    public void removeListener(ICellEditorListener cellEditorListener)
    {
        listeners.remove(cellEditorListener);
    }

    public void addListener(ICellEditorListener cellEditorListener)
    {
        listeners.add(cellEditorListener);
    }

    public boolean isValueValid()
    {
        return canApply();
    }

    /**
     * Fires apply new value event on all listeners.
     */
    protected void fireApplyEditorValue()
    {
        // Iterates a snapshot array, so listeners added or removed during the loop do not disturb
        // it.
        Object[] array = listeners.getListeners();

        for (Object element : array)
        {
            ICellEditorListener l = (ICellEditorListener) element;
            // Each listener runs under SafeRunnable so an exception in one still lets the
            // remaining listeners be notified.
            SafeRunnable.run(new SafeRunnable()
            {
                @Override
                public void run()
                {
                    l.applyEditorValue();
                }
            });
        }
    }

    /**
     * Fires cancel editor event on all listeners.
     */
    protected void fireCancelEditor()
    {
        Object[] array = listeners.getListeners();

        for (Object element : array)
        {
            ICellEditorListener l = (ICellEditorListener) element;
            SafeRunnable.run(new SafeRunnable()
            {
                @Override
                public void run()
                {
                    l.cancelEditor();
                }
            });
        }
    }

    /**
     * Method for publishing reactive event of the editor close.
     */
    protected abstract void publishEditorCloseEvent();

    /**
     * Method for publishing reactive event of the editor opening.
     */
    protected abstract void publishOpenEditorEvent();

    /**
     * Reaction on opening of the editor.
     */
    protected void editorOpened()
    {
        active = true;
    }

    /**
     * Reaction on closing of the editor.
     */
    protected void editorClosed()
    {
        active = false;
    }

    /**
     * @return
     *     Instance of text viewer.
     */
    protected abstract ITextViewer getTextViewer();

    /*
     * (non-Javadoc)
     * @see com.raldaro.toad.ui.extendededitors.api.IExtendedEditor#cancelAndClose()
     */
    @Override
    public void cancelAndClose()
    {
        fireCancelEditor();
    }

    /*
     * (non-Javadoc)
     * @see com.raldaro.toad.ui.extendededitors.api.IExtendedEditor#saveAndClose()
     */
    @Override
    public void saveAndClose()
    {
        fireApplyEditorValue();
    }

    public void open()
    {
        // Order matters: the controller sees the editor first, then active is set and the open
        // event posted; showTime is stamped last and is read by close events to compute duration.
        controller.open(this);
        editorOpened();
        publishOpenEditorEvent();
        showTime = System.currentTimeMillis();
    }

    public void close()
    {
        // After disposal the controller is not called, but active is still cleared and a close
        // event still posted.
        if (!isDisposed())
        {
            controller.close(this);
        }
        editorClosed();
        publishEditorCloseEvent();
    }

    /**
     * Empty by default; editors that parse text into values override it.
     */
    @Override
    public void setConvertor(IDataTypeConvertor convertor)
    {

    }

    @Override
    public boolean isEditorActive()
    {
        return active;
    }

}
