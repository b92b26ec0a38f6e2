/*
 * Shows HTML in a read-only Swing JEditorPane hosted inside an SWT composite through the SWT_AWT
 * bridge. The constructor builds the embedded composite, AWT frame and applet once; setInput later
 * swaps the pane's document on the Swing event thread, and getContentComposite hands the SWT side
 * to callers for layout and styling.
 */
package com.raldaro.toad.ui.html;

import javax.swing.JApplet;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTMLEditorKit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * This class is used to show the content of quickDoc editor and sql doc view when SWT 'browser' cannot be generated.
 */
public class FailSafeBrowser {
    private final JEditorPane pane = new JEditorPane();
    private final HTMLEditorKit htmlKit = new HTMLEditorKit();
    private final JScrollPane scrollPane = new JScrollPane(pane);

    private Composite htmlContentComposite;

    public FailSafeBrowser(Composite parentSwtComposite) {

        pane.setEditable(false);
        // Installing the HTML kit here lets setInput create matching HTML documents from the same
        // kit.
        pane.setEditorKit(htmlKit);

        JApplet rootPane = createRootPaneContainer(parentSwtComposite);
        rootPane.getContentPane().add(scrollPane);
        rootPane.setVisible(true);
    }

    /**
     * Embeds a Swing root pane container into a new SWT composite.
     */
    private JApplet createRootPaneContainer(Composite parentSwtComposite) {
        // SWT_AWT.new_Frame accepts only composites created with the EMBEDDED style.
        htmlContentComposite = new Composite(parentSwtComposite, SWT.EMBEDDED | SWT.NO_BACKGROUND);
        JApplet result = new JApplet();
        SWT_AWT.new_Frame(htmlContentComposite).add(result);

        htmlContentComposite.setLayout(new FillLayout(SWT.HORIZONTAL));

        return result;
    }

    public void setInput(String htmlSource) {
        SwingUtilities.invokeLater(() -> {
            // A fresh document for each input keeps no state from the previously shown page.
            pane.setDocument(htmlKit.createDefaultDocument());
            pane.setText(htmlSource);
        });
    }

    public Composite getContentComposite() {
        return htmlContentComposite;
    }
}
