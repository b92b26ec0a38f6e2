/*
 * Fluent builder that creates a labeled text field in a dialog's grid. The static factories return
 * a DialogTextBuilder, the chained setters only store options, and build() creates the widgets in
 * the given composite. build() puts the label straight into the parent and the text either
 * directly or, when a prefix, open button or info icon is requested, inside a nested row with one
 * column per item. A history list becomes a Ctrl-Down proposal popup. The subclass overrides each
 * setter to return its own type, so chains keep access to the text-only options.
 */
package com.raldaro.toad.ui.builders;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.quest.colors.QuestColors;
import com.raldaro.toad.ui.util.widget.factory.ButtonFactory;
import com.raldaro.toad.ui.util.widget.factory.FontFactory;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.util.CollectionUtil;

import java.util.List;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.SimpleContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A builder with contextual knowledge of a labeled element of a dialog.
 */
public class DialogWidgetBuilder {

    public static class DialogTextBuilder extends DialogWidgetBuilder {

        /**
         * Null means no history popup.
         */
        private List<String> values;
        private SelectionListener openButtonSelectionAdapter;
        private String prefix;

        DialogTextBuilder(final Composite composite) {
            super(composite);
        }

        public Text build() {

            // The label goes into the parent composite and takes its own grid cell before the text
            // or the nested row.
            if (label != null) {
                LabelFactory.createLabel(composite, label);
            }
            
            Composite cmp = composite;

            // The text always takes one cell, plus one each for info, prefix and open button; e.g.
            // prefix and info give 3 columns.
            int innerItems = 1;
            if (info != null) {
                innerItems++;
            }
            if (prefix != null) {
                innerItems++;
            }
            if (openButtonSelectionAdapter != null) {
                innerItems++;
            }

            // With only the text, no nested composite is made and the text sits directly in the
            // parent's grid.
            if (innerItems > 1) {
                // setup a local composite to facilitate having more than one item
                cmp = new Composite(composite, SWT.NONE);
                cmp.setLayout(GridLayoutFactory.fillDefaults().numColumns(innerItems).create());
                // The nested row grabs horizontal space but not vertical space.
                cmp.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).align(GridData.FILL, SWT.CENTER).create());
            }

            // configure prefix
            if (prefix != null) {
                // Drawn as an italic gray label in a bordered box with a 5-pixel side margin; it
                // comes first because creation order sets the column order.
                Composite prefixComposite = new Composite(cmp, SWT.BORDER);
                GridLayout gridLayout = GridLayoutFactory.fillDefaults().create();
                gridLayout.marginWidth = 5;
                prefixComposite.setLayout(gridLayout);
                Label prefixLabel = new Label(prefixComposite, SWT.FLAT);
                prefixLabel.setText(prefix);
                prefixLabel.setFont(FontFactory.createFont(cmp, SWT.ITALIC));
                prefixLabel.setForeground(QuestColors.NATURAL_GRAY.getColor());
            }

            // configure main text
            Text text = new Text(cmp, style);
            
            // Creation order gives the columns prefix, text, open button, info icon.
            if (openButtonSelectionAdapter != null) {
                Button openButton = ButtonFactory.createOpenButton(cmp);
                openButton.addSelectionListener(openButtonSelectionAdapter);
            }

            // configure same line info label
            if (info != null) {
                // The same info text is the tooltip of both the text and the icon label.
                text.setToolTipText(info);
                Label infoLabel = LabelFactory.createImage(cmp, SWT.NONE, ImageAdapter.INFO.getImage());
                infoLabel.setToolTipText(info);
            }

            // Applied to the text only, never to the nested row; without it the text gets no
            // layout data.
            if (layoutData != null) {
                text.setLayoutData(layoutData.create());
            }

            if (values != null) {
                // MOD1 is Ctrl, or Command on macOS; with no auto-activation characters, only this
                // key stroke opens the popup.
                KeyStroke keyStroke = KeyStroke.getInstance(SWT.MOD1, SWT.ARROW_DOWN);
                char[] autoActivationCharacters = new char[] {};
                ContentProposalAdapter popupHistoryAdapter = new ContentProposalAdapter(text, new TextContentAdapter(), new SimpleContentProposalProvider(
                        CollectionUtil.collectionToArray(values, String.class)), keyStroke, autoActivationCharacters);
                // Accepting a proposal replaces the whole field content instead of inserting at
                // the caret.
                popupHistoryAdapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
            }

            return text;
        }

        @Override
        public DialogTextBuilder info(final String info) {
            return (DialogTextBuilder) super.info(info);
        }

        @Override
        public DialogTextBuilder label(final String label) {
            return (DialogTextBuilder) super.label(label);
        }

        @Override
        public DialogTextBuilder layoutData(final GridDataFactory layoutData) {
            return (DialogTextBuilder) super.layoutData(layoutData);
        }

        @Override
        public DialogTextBuilder style(final int style) {
            return (DialogTextBuilder) super.style(style);
        }

        /**
         * Add a values history popup. Triggered on CTRL-Down.
         * 
         * @return the builder for chaining methods
         */
        public DialogTextBuilder history(final List<String> values) {
            // Passing null removes the popup.
            this.values = values;
            return this;
        }

        /**
         * Adds an open button after the main text input
         * 
         * @return the builder for chaining methods
         */
        public DialogTextBuilder openButton(final SelectionListener selectionAdapter) {
            this.openButtonSelectionAdapter = selectionAdapter;
            return this;
        }

        /**
         * Prefix will be prepended to the input field as a static value.
         * 
         * @return the builder for chaining methods
         */
        public DialogTextBuilder prefix(final String prefix) {
            this.prefix = prefix;
            return this;
        }
    }

    /**
     * Style NONE and no layout data unless chained later.
     */
    public static DialogTextBuilder text(final Composite composite) {
        return new DialogTextBuilder(composite);
    }

    public static DialogTextBuilder textBorderedHorizontalFill(final Composite composite) {
        // Bordered text that grabs horizontal space and fills its cell.
        return new DialogTextBuilder(composite).style(SWT.BORDER).layoutData(GridDataFactory.fillDefaults().grab(true, false));
    }

    protected final Composite composite;

    protected String info;

    protected String label;

    protected GridDataFactory layoutData;

    protected int style = SWT.NONE;

    /**
     * Instances come only from the static factories or subclasses; the DialogTextBuilder
     * constructor is package-private.
     */
    protected DialogWidgetBuilder(final Composite composite) {
        super();
        this.composite = composite;
    }

    /**
     * Add a same line info label with tooltip, and mirrors the tooltip on the
     * actual widget.
     * 
     * @return the builder for chaining methods
     */
    public DialogWidgetBuilder info(final String info) {
        // Null leaves out the info icon and the tooltip.
        this.info = info;
        return this;
    }

    /**
     * A label for the new element, consuming the first element of a grid
     * 
     * @param label
     *            text for the label
     * @return the builder for chaining methods
     */
    public DialogWidgetBuilder label(final String label) {
        // Null leaves out the label, and no grid cell is used for it.
        this.label = label;
        return this;
    }

    public DialogWidgetBuilder layoutData(final GridDataFactory layoutData) {
        this.layoutData = layoutData;
        return this;
    }

    public DialogWidgetBuilder style(final int style) {
        this.style = style;
        return this;
    }

}
