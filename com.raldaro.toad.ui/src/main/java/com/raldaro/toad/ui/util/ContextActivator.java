/*
 * Ties a workbench context to keyboard focus on one control. The constructor registers the object
 * as the control's focus and dispose listener. Gaining focus activates contextID; losing focus or
 * disposal deactivates it. The activation handle is the only state, and null means the context is
 * not active.
 */
package com.raldaro.toad.ui.util;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.services.IServiceLocator;

/**
 * ContextActivator automatically activates a context when a control is focused.
 * It can be specified in code with one line of code as follows:
 * <p>
 * new ContextActivator(window.getActivePage().getWorkbenchWindow(), control, "my.context.id");
 * </p>
 */
public class ContextActivator implements FocusListener, DisposeListener {

    private final String contextID;
    private final IContextService service;
    /**
     * Holds the token returned by activateContext, so that exact activation can be withdrawn
     * later.
     */
    private IContextActivation activation = null;

    public ContextActivator(IServiceLocator serviceLocator, Control control, String contextID) {
        this.contextID = contextID;
        service = serviceLocator.getService(IContextService.class);
        control.addFocusListener(this);
        control.addDisposeListener(this);
    }

    @Override
    public void focusGained(FocusEvent e) {
        // Ignores repeated focus events while already active, and does nothing if the locator
        // supplied no context service.
        if (activation == null && service != null) {
            activation = service.activateContext(contextID);
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (activation != null) {
            service.deactivateContext(activation);
            activation = null;
        }
    }

	@Override
	public void widgetDisposed(DisposeEvent e) {
		e.widget.removeDisposeListener(this);

		// Disposal deactivates as well, so the context does not outlive a control that still had
		// focus.
		if (activation != null)	{
            service.deactivateContext(activation);
            activation = null;
		}
	}
}
