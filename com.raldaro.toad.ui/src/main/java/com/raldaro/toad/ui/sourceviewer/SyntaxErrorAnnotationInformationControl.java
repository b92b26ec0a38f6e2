/*
 * Hover panel for a syntax error annotation that lists one clickable "Replace with" link per
 * suggestion. Suggestions come from the message's assist replacements or, only when that list is
 * empty, from its expected tokens. Each suggestion becomes a SyntaxErrorQuickFix anchored at the
 * error offset and token text. Clicking a link replaces the token in the viewer's document and
 * disposes the panel.
 */
package com.raldaro.toad.ui.sourceviewer;

import com.raldaro.toad.qp5.IMessageInfo;
import com.raldaro.toad.qp5.intellisense.ExpectedToken;
import com.raldaro.toad.ui.annotations.SyntaxErrorAnnotation;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.quickfix.SyntaxErrorQuickFix;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.text.AbstractInformationControl;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

/**
 * This class renders the quick fix panel in the SQL Editor for syntax errors.
 */
final class SyntaxErrorAnnotationInformationControl extends AbstractInformationControl {
    private final SyntaxErrorAnnotation syntaxErrorAnnotation;
    private final ITeeSourceViewer textViewer;

    SyntaxErrorAnnotationInformationControl(Shell activeShell, final ITeeSourceViewer textViewer, SyntaxErrorAnnotation syntaxErrorAnnotation) {
        // true makes the control resizable.
        super(activeShell, true);
        this.syntaxErrorAnnotation = syntaxErrorAnnotation;
        this.textViewer = textViewer;

        // create() must run after the fields are assigned, because it calls createContent, which
        // reads syntaxErrorAnnotation and textViewer.
        create();
    }
    
    @Override
    public boolean hasContents() {
        // Always reports content, so the panel is shown even when there are no links.
        return true;
    }
    
    @Override
    public IInformationControlCreator getInformationPresenterControlCreator() {
        // The enriched presenter gets a new instance over the same viewer and annotation, parented
        // to the given shell.
        return    parent -> new SyntaxErrorAnnotationInformationControl(parent, textViewer, syntaxErrorAnnotation);
    }
    
    @Override
    protected void createContent(Composite parent) {
        GridLayoutFactory.fillDefaults().applyTo(parent);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(parent);
        // Vertical scrolling only. The two-column container set as its content holds an icon and a
        // link on each row.
        ScrolledComposite root = new ScrolledComposite(parent, SWT.V_SCROLL);
        root.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        GridLayoutFactory.fillDefaults().applyTo(root);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(root);
        root.setExpandVertical(true);
        root.setExpandHorizontal(true);
        
        Composite container = new Composite(root, SWT.NONE);
        container.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        GridLayoutFactory.swtDefaults().numColumns(2).applyTo(container);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(container);
        root.setContent(container);
        // On each resize the minimum height is recomputed from the parent's preferred height, so
        // the scroll bar appears when the links do not fit.
        root.addControlListener(new ControlAdapter() {

            @Override
            public void controlResized(ControlEvent e) {
                root.setMinHeight(parent.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
            }
        });

        IMessageInfo message = this.syntaxErrorAnnotation.getMessage();
        List<ExpectedToken> replacements = message.getAssistInfo().getReplacements();
        replacements
            .stream()
                .map(r -> new SyntaxErrorQuickFix((int)message.getOffset(), message.getTokenText(), SyntaxErrorQuickFix.QuickFixResolution.REPLACE, r.getValue()))
                .forEach(quickFix -> createLink(container, quickFix));
        // Expected tokens are a fallback used only when there are no assist replacements.
        if(replacements.isEmpty()) {
            message
            .getExpectedTokens()
                .stream()
                    .map(r -> new SyntaxErrorQuickFix((int)message.getOffset(), message.getTokenText(), SyntaxErrorQuickFix.QuickFixResolution.REPLACE, r.text))
                    .forEach(quickFix -> createLink(container, quickFix));
        }
    }

    private void createLink(Composite container, SyntaxErrorQuickFix quickFix) {
        // Each fix fills one grid row: a hint icon in the first column and the link in the second.
        LabelFactory.createImage(container, SWT.NONE, ImageAdapter.HINT.getImage()).setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        Link link = new Link(container, SWT.NONE);
        link.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        // NLS.bind fills {0}, so a replacement FROM yields the markup "<a>Replace with FROM</a>".
        link.setText(new StringBuilder().append("<a>").append(NLS.bind("Replace with {0}</a>", quickFix.getReplacement())).toString());
        link.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                try {
                    // Replaces as many characters as the token text holds. For example, offset 12
                    // with token "FORM" overwrites characters 12..15 with the replacement.
                    textViewer.getDocument().replace(quickFix.getOffset(), quickFix.getText().length(), quickFix.getReplacement());
                } catch (BadLocationException e1) {
                    // A bad location is only logged, and the panel is still disposed below.
                    Logger.getLogger(getClass()).error(e1);
                }
                dispose();
            }
        });
    }
    
}
