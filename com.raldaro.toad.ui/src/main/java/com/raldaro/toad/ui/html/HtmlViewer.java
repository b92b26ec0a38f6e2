/*
 * JFace viewer that renders string input as a documentation page, using an SWT Browser when
 * HtmlDocumentSupport reports one can be created and a FailSafeBrowser otherwise. createControl
 * sets exactly one of the two fields, and the other methods branch on whether failSafeBrowser is
 * null. Input is kept as text in lastInput so refreshInput can render it again.
 */
package com.raldaro.toad.ui.html;

import com.raldaro.toad.ui.dialogs.UiHelper;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Viewer that shows HTML content in a {@link org.eclipse.swt.browser.Browser}, or in a {@link FailSafeBrowser} when
 * no browser is available.
 */
public class HtmlViewer extends Viewer {

    private Browser browser = null;
    private FailSafeBrowser failSafeBrowser = null;
    private String lastInput;
    private final boolean defaultStyle;

    public HtmlViewer(Composite controlParent, int controlStyles, boolean defaultStyle) {
        this.defaultStyle = defaultStyle;
        createControl(controlParent, controlStyles);
    }

    protected void createControl(Composite parent, int styles) {
        if (HtmlDocumentSupport.isBrowserAvailable(parent)) {
            browser = new Browser(parent, styles);
        } else {
            failSafeBrowser = new FailSafeBrowser(parent);
            // The embedded composite gets the system info background color.
            failSafeBrowser.getContentComposite().setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
        }
    }

    @Override
    public Control getControl() {
        return failSafeBrowser == null ? browser : failSafeBrowser.getContentComposite();
    }

    public Object getInput() {
        // The fallback keeps no readable text, so only the Browser path returns the current page.
        return failSafeBrowser == null ? browser.getText() : null;
    }

    public ISelection getSelection() {
        return null;
    }

    @Override
    public void refresh() {
        if (failSafeBrowser == null) {
            if (browser != null && !browser.isDisposed()) {
                browser.refresh();
            }
        } else if (!failSafeBrowser.getContentComposite().isDisposed())
            failSafeBrowser.getContentComposite().redraw();

    }

    /**
     * Stores the input and shows it as HTML content.
     */
    @Override
    public void setInput(Object input) {

        // Null input clears the stored text but leaves the displayed page as it was.
        if (input != null) {
            lastInput = input.toString();
            setContent(lastInput);
        } else
            lastInput = null;
    }

    /**
     *
     * @param input html content
     */
    private void setContent(String input) {
        String content = input;
        // On the GTK environment detected by UiHelper the content is wrapped in a div with a fixed
        // text color.
        if (UiHelper.isGtkMarsNeon()) {
            content = "<div style=\"COLOR: rgb(227, 81, 22);\">" + content + "</div>"; //$NON-NLS-1
        }

        // The div is added before makeSqlDocContent runs, so it ends up inside the generated body.
        content = HtmlConstants.makeSqlDocContent(content, defaultStyle);

        if (failSafeBrowser == null) {
            if (browser != null && !browser.isDisposed())
                browser.setText(content);
        } else if (!failSafeBrowser.getContentComposite().isDisposed())
            failSafeBrowser.setInput(content);
    }

    public void setSelection(ISelection selection, boolean reveal) {}

    public Browser getBrowser() {
        return browser;
    }

    public void refreshInput() {
        setContent(lastInput);
    }
}
