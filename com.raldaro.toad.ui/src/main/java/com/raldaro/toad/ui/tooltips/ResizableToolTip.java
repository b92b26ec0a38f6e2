/*
 * Tooltip base that can be turned into a resizable dialog showing the same content. While a hover
 * tooltip is shown, pressing F2 on the owning control opens ResizableToolTipDialog, and so does a
 * mouse-down elsewhere that hides the tooltip. The dialog's content comes from the same
 * createToolTipContentArea. Two flags link the views: isToolTipOpened is set by
 * shouldCreateToolTip and cleared on hide, and isResizableDialogOpened blocks new hover tooltips
 * until the dialog closes. Activation is manual, so activate must be called to show tips and
 * attach the key listener.
 */
package com.raldaro.toad.ui.tooltips;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * When a tool tip of this type is opened, hitting key 'F2' (rename) will open a resizable tool-tip with the same content.
 *
 */
public abstract class ResizableToolTip extends ToolTip
{

    private final class KeyFocusListener extends KeyAdapter
    {

        @Override
        public void keyPressed(KeyEvent e)
        {
            // F2 acts only while a tooltip was created, while ESC hides the hover tooltip in
            // either case.
            if (isToolTipOpened && e.keyCode == SWT.F2)
            {
                openResizableToolTip();
            }
            if (e.keyCode == SWT.ESC)
            {
                ResizableToolTip.this.hide();
            }
        }
    }

    protected class ResizableToolTipDialog extends Dialog
    {

        /**
         * The dialog does not block, so open returns at once. ON_TOP, RESIZE and TOOL make it a
         * floating, resizable window parented to the control's shell.
         */
        public ResizableToolTipDialog()
        {
            super(control.getShell());
            setBlockOnOpen(false);
            setShellStyle(SWT.ON_TOP | SWT.RESIZE | SWT.TOOL);
        }

        @Override
        public boolean close()
        {
            // Cleared before closing so hover tooltips can be created again. Because the event
            // passed is null, afterHideToolTip then only resets the open-tooltip flag and does not
            // reopen the dialog.
            isResizableDialogOpened = false;
            final boolean close = super.close();
            if (close)
            {
                afterHideToolTip(null);
            }
            return close;
        }

        @Override
        protected void configureShell(Shell newShell)
        {
            super.configureShell(newShell);
            newShell.setMinimumSize(200, 100);
            // The dialog closes as soon as its shell loses activation.
            newShell.addShellListener(new ShellAdapter() {
                @Override
                public void shellDeactivated(ShellEvent e)
                {
                    ResizableToolTipDialog.this.close();
                }
            });
        }

        @Override
        protected Control createButtonBar(Composite parent)
        {
            // Returning the parent without adding buttons leaves the dialog with no button bar.
            return parent;
        }

        @Override
        protected Control createDialogArea(Composite parent)
        {
            return createToolTipContentArea(new Event(), parent);
        }

        @Override
        protected Point getInitialLocation(Point initialSize)
        {
            return getLocation(null, null);
        }

        @Override
        public int open()
        {
            isResizableDialogOpened = true;
            return super.open();
        }

    }

    private boolean isResizableDialogOpened;
    private boolean isToolTipOpened;
    private final KeyFocusListener keyFocusListener = new KeyFocusListener();
    protected final Control control;

    public ResizableToolTip(Control control)
    {
        this(control, ToolTip.RECREATE);
    }

    public ResizableToolTip(Control control, int style)
    {
        // The true argument selects manual activation in the JFace ToolTip.
        super(control, style, true);
        this.control = control;
    }

    @Override
    public void activate()
    {
        super.activate();
        if (control != null && keyFocusListener != null)
        {
            control.addKeyListener(keyFocusListener);
        }
    }

    @Override
    protected void afterHideToolTip(Event event)
    {
        isToolTipOpened = false;
        // A mouse-down on any widget other than the owning control turns the hidden tooltip into
        // the dialog.
        if (event != null && event.type == SWT.MouseDown && event.widget != control)
        {
            openResizableToolTip();
        }
    }

    @Override
    public void deactivate()
    {
        super.deactivate();
        if (control != null && keyFocusListener != null)
        {
            control.removeKeyListener(keyFocusListener);
        }
    }

    public void openResizableToolTip()
    {
        new ResizableToolTipDialog().open();
    }

    protected abstract boolean shouldCreate(Event e);

    @Override
    protected final boolean shouldCreateToolTip(Event e)
    {
        // While the dialog is open, no hover tooltip is created and shouldCreate is not called.
        if (isResizableDialogOpened)
        {
            return false;
        }
        boolean shouldCreate = shouldCreate(e);
        isToolTipOpened = shouldCreate;
        return shouldCreate;
    }
}
