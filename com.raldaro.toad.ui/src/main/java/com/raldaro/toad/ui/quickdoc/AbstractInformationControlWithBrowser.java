/*
 * Serves as the base for hover popups that render HTML. Each constructor lets the superclass set
 * up the popup and then makes the shell translucent. Subclasses call addBrowserViewer when
 * building content; it creates the HtmlViewer and, if a browser is available, configures it. That
 * setup turns JavaScript off, applies tooltip colors, refuses new windows and installs an empty
 * context menu. The status label inside the JFace information control is recolored through
 * reflection so the status area matches the browser background.
 */
package com.raldaro.toad.ui.quickdoc;

import com.raldaro.toad.ui.html.HtmlDocumentSupport;
import com.raldaro.toad.ui.html.HtmlViewer;
import com.raldaro.toad.util.ReflectionHelper;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.WindowEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

abstract public class AbstractInformationControlWithBrowser extends AbstractInformationControl {
    /**
     * Null until addBrowserViewer runs; the methods here that use it rely on that call having
     * happened.
     */
    protected HtmlViewer browserViewer;
    /**
     * Shell alpha runs from 0 to 255, so 210 is about 82 percent opaque.
     */
    private final static int ALPHA = 210;

    public AbstractInformationControlWithBrowser(Shell parentShell, String statusFieldText) {
        super(parentShell, statusFieldText);
        // Needs the shell already created by the superclass constructor, since configure calls
        // getShell.
        configure();
    }

    public AbstractInformationControlWithBrowser(Shell parentShell, ToolBarManager toolBarManager) {
        super(parentShell, toolBarManager);
        configure();
    }

    public AbstractInformationControlWithBrowser(Shell parentShell, boolean isResizable) {
        super(parentShell, isResizable);
        configure();
    }

    protected void addBrowserViewer(Composite parent) {
        browserViewer = new HtmlViewer(parent, SWT.NONE, true);
        // When no browser is available the viewer is still created but left unconfigured.
        if (HtmlDocumentSupport.isBrowserAvailable(null)) {
            initializeBrowser();
        }
    }

    private void configure() {
        /*
         * Set the opaqueness for the popup
         */
        getShell().setAlpha(ALPHA);
    }

    protected void initializeBrowser() {

        // The viewer's control may not be a Browser, so each Browser-only setting is guarded by
        // this type check.
        if (browserViewer.getControl() instanceof Browser) {
            /*
             * Do not allow javascript in the browser.
             */
            ((Browser) browserViewer.getControl()).setJavascriptEnabled(false);
        }
        Display display = getShell().getDisplay();
        browserViewer.getControl().setForeground(display.getSystemColor(SWT.COLOR_INFO_FOREGROUND));
        // The background comes from the JFace color registry under a theme key; a missing key
        // yields null, which SWT treats as the default background.
        Color color = JFaceResources.getColorRegistry().get("com.raldaro.toad.theme.TOOLTIP_BACKGROUND"); //$NON-NLS-1$
        browserViewer.getControl().setBackground(color);
        try {
            // Reads the private fStatusLabel field declared on the JFace
            // AbstractInformationControl; any failure leaves the label and its parent with their
            // default colors.
            Object fStatusLabel = ReflectionHelper.getField(org.eclipse.jface.text.AbstractInformationControl.class,
                    this, "fStatusLabel"); //$NON-NLS-1$
            if (fStatusLabel instanceof Label) {
                ((Label) fStatusLabel).getParent().setBackground(color);
                ((Label) fStatusLabel).setBackground(color);
            }
        } catch (Exception e) {
            // status label not reachable, keep its default colors
        }

        /*
         * Mark new windows requested by the browser as required without
         * supplying a browser for them.
         */
        if (browserViewer.getControl() instanceof Browser) {
            ((Browser) browserViewer.getControl()).addOpenWindowListener((WindowEvent event) -> event.required = true);
        }

        /*
         * Replace the browser's shortcut menu with an empty one
         */
        browserViewer.getControl().setMenu(new Menu((getShell()), SWT.NONE));
    }

}
