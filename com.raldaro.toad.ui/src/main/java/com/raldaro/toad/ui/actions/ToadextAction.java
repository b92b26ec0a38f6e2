/*
 * Base for workbench actions that keeps an icon name, menu and toolbar flags and an optional key
 * stroke. It derives its tooltip and accelerator from that key stroke or from the workbench
 * binding service. Every constructor ends in the six-argument one, which sets the id to the class
 * name. run() calls the subclass's execute() only while the action is enabled, inside a
 * SafeRunnable, after notifying the registered execution listeners. SQL and execution errors open
 * an error dialog; any other error goes to SafeRunnable's default handling.
 */
package com.raldaro.toad.ui.actions;

import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.actions.listeners.IActionExecutionListener;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.images.IconFactory;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.util.string.Str;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.LegacyActionTools;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.keys.IBindingService;

/**
 * An action consolidating the common capabilities of the client actions.
 * Toad specific extensions to support image icons are provided. Actions are
 * run through a safe runnable, so errors are reported instead of propagated.
 */
@Deprecated
public abstract class ToadextAction extends Action implements Runnable {

    /**
     * Appended to the icon name to form the unchecked variant, e.g. "run" gives "run-unchecked".
     */
    private static final String PLUGIN_UNCHECKED_ICON_SUFFIX = "-unchecked";
    /**
     * Notified in registration order just before each execute; nothing removes entries.
     */
    private final List<IActionExecutionListener> executionListeners = new ArrayList<IActionExecutionListener>();
    private final String icon;
    private boolean isContextMenuAction = true;
    /**
     * Both flags default to true; this one also decides whether the tooltip carries the key
     * stroke.
     */
    private boolean isToolbarAction = true;
    /**
     * Filled once in the constructor with key "Action" mapped to the subclass's simple name.
     */
    private final Properties properties = new Properties();
    /**
     * Only affects the tooltip suffix; null means no suffix.
     */
    private KeyStroke keyStroke;

    public ToadextAction() {
        // The cast picks the String-icon overload over the IImageAdapter one, which would
        // otherwise be ambiguous for a null literal.
        this((String) null, null, null);
    }

    public ToadextAction(final IImageAdapter imageAdapter, final String actionName, final String actionTooltip) {
        // The adapter supplies both the descriptor and the icon name; there is no description and
        // the style is unspecified.
        this(imageAdapter.getImageDescriptor(), imageAdapter.getName(), actionName, actionTooltip, null, Action.AS_UNSPECIFIED);
    }

    public ToadextAction(final ImageDescriptor image, final String icon, final String text, final String tooltip, final String description,
            final int style) {
        super(text, style);
        setImageDescriptor(image);
        setToolTipText(tooltip);
        // The id is the fully qualified class name, so all instances of one subclass share it.
        setId(getClass().getName());
        this.icon = icon;
        setDescription(description);
        properties.setProperty("Action", getClass().getSimpleName());
    }

    public ToadextAction(final String icon, final String text, final String tooltip) {
        this(icon, text, tooltip, Action.AS_UNSPECIFIED);
    }

    public ToadextAction(final String icon, final String text, final String tooltip, final int style) {
        this(icon, text, tooltip, null, style);
    }

    public ToadextAction(final String icon, final String text, final String tooltip, final String description, final int style) {
        this(IconFactory.getImageDescriptor(icon), icon, text, tooltip, description, style);
    }

    public void setKeyStroke(final KeyStroke keyStroke) {
        this.keyStroke = keyStroke;
    }

    @Override
    public String getToolTipText() {
        // E.g. tooltip "Run" with a key stroke set gives "Run (" + formatted stroke + ")", but
        // only for toolbar actions.
        if (keyStroke != null && isToolbarAction) {
            return super.getToolTipText() + " (" + keyStroke.format() + ")";
        } else {
            return super.getToolTipText();
        }
    }

    /**
     * Invoked only through run(), after the listeners fire; whatever it throws is routed to
     * handleException.
     */
    protected abstract void execute() throws Exception;

    @Override public int getAccelerator() {
        int accelerator = super.getAccelerator();
        // An explicitly set accelerator wins; zero means none, so the formatted binding from the
        // binding service is converted instead.
        if (accelerator == 0) {
            String binding = getKeyBindingFromId();
            if (!Str.isEmpty(binding)) {
                accelerator = LegacyActionTools.convertAccelerator(binding);
            }
        }
        return accelerator;
    }

    public String getKeyBindingText() {
        // Prefers the binding service's text; otherwise formats the accelerator; returns "" when
        // neither exists.
        String text = getKeyBindingFromId();
        if (!Str.isEmpty(text)) {
            return text;
        }
        int accelerator = getAccelerator();
        if (accelerator != 0) {
            return LegacyActionTools.convertAccelerator(accelerator);
        }
        return "";
    }
    
    /**
     * When the action context is active, multiple matching bindings may be
     * available. Use the best binding, as offered by the binding service.
     * 
     * @see org.eclipse.jface.action.Action#getActionDefinitionId()
     * @return the formatted key binding, or null if no such binding exists
     */
    private String getKeyBindingFromId() {
        String actionDefinitionId = getActionDefinitionId();
        // Without a definition id it returns null without touching the workbench; with one, a
        // running workbench is required.
        if (!Str.isEmpty(actionDefinitionId)) {
            IBindingService bindingService = PlatformUI.getWorkbench().getAdapter(IBindingService.class);
            String binding = bindingService.getBestActiveBindingFormattedFor(actionDefinitionId);
            // An empty binding string is normalized to null.
            if (!Str.isEmpty(binding)) {
                return binding;
            }
        }
        return null;
    }

    public String getCheckedIconName() {
        return icon;
    }

    public String getIconName() {
        return icon;
    }

    public String getUncheckedIconName() {
        // The checked name is the plain icon name; only the unchecked name gets the suffix.
        return icon + PLUGIN_UNCHECKED_ICON_SUFFIX;
    }

    public boolean isContextMenuAction() {
        return isContextMenuAction;
    }

    public boolean isToolbarAction() {
        return isToolbarAction;
    }

    @Override
    public final void run() {
        // A disabled action does nothing, and its listeners are not notified either.
        if (isEnabled()) {
            SafeRunnable.run(new SafeRunnable() {

                @Override
                public void handleException(final Throwable e) {
                    // Both exception types open a dialog titled "SQL error" with the exception
                    // message.
                    if (e instanceof SQLException || e instanceof ExecutionException) {
                        SheetMessageDialog.openError(ToadextUiPlugin.getShell(), "SQL error", e.getMessage());
                    } else {
                        super.handleException(e);
                    }
                }

                public void run() throws Exception {
                    // Listeners fire first, so an exception from a listener skips execute() and
                    // reaches handleException.
                    fireExecutionAboutToStart();
                    ToadextAction.this.execute();
                }
            });
        }
    }

    public void setIsContextMenuAction(final boolean isContextMenuAction) {
        this.isContextMenuAction = isContextMenuAction;
    }

    public void setIsToolbarAction(final boolean isToolbarAction) {
        this.isToolbarAction = isToolbarAction;
    }

    public void addActionExecutionListener(final IActionExecutionListener actionExecutionListner) {
        // No duplicate check: a listener added twice is notified twice per run.
        executionListeners.add(actionExecutionListner);
    }

    private void fireExecutionAboutToStart() {

        for (IActionExecutionListener listener : executionListeners) {
            listener.actionExecutionAboutToStart();
        }
    }
}
