/*
 * Attaches a content proposal popup and a hint decoration to a control, with proposals taken from
 * an IActualContentProposalProvider. The private install builds a ContentProposalAdapter opened by
 * the given keystroke with no auto-activation characters, and adds a decoration showing the
 * description that appears only while the control has focus. The StyledText variant works through
 * a StyledTextContentAdapter and, on every text change, replaces the proposal provider with a new
 * snapshot of getProposals. It also sends a synthetic key event when the text changes while the
 * control does not have focus.
 */
package com.raldaro.toad.ui.widgets;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.widget.factory.StyledTextContentAdapter;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.SimpleContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

/**
 * Utilities used to create an IContentProposalAdapter with installed "AutomaticContentProposals" on Control.
 * 
 * 
 */
public class ControlProposalFactory
{

    /**
     * Interface used to identify and create real proposals.
     * 
     * 
     */
    public static interface IActualContentProposalProvider
    {
        /**
         * Returns array of proposals.
         * 
         * @return Array of proposals
         */
        String[] getProposals();
    }

    private static ContentProposalAdapter install(Control control, int proposalAcceptanceStyle, KeyStroke keyStroke, String description, int decorationPosition, IActualContentProposalProvider actualContentProposalProvider, TextContentAdapter controlContentAdapter)
    {
        // Proposals are copied into the SimpleContentProposalProvider once, here. With an empty
        // auto-activation character array, typing alone does not open the popup; only the
        // keystroke does.
        ContentProposalAdapter adapter = new ContentProposalAdapter(control, controlContentAdapter, new SimpleContentProposalProvider(actualContentProposalProvider.getProposals()), keyStroke, new char[] {});
        adapter.setProposalAcceptanceStyle(proposalAcceptanceStyle);
        // The decoration is not returned; it stays attached to the control through the hint image
        // and description.
        ControlDecoration decoration = new ControlDecoration(control, decorationPosition);
        decoration.setDescriptionText(description);
        decoration.setImage(ImageAdapter.HINT.getImage());
        decoration.setShowOnlyOnFocus(true);
        return adapter;
    }

    /**
     * Install ContentProposalAdapter with installed automatic content proposals.
     * 
     * @param styledText
     *            StyledText
     * @param proposalAcceptanceStyle
     *            Proposal acceptance style
     * @param keyStroke
     *            Key stroke
     * @param description
     *            Description text
     * @param decorationPosition
     *            Decoration position
     * @param actualContentProposalProvider
     *            Actual content proposal provider
     * @return Content proposal adapter
     */
    public static ContentProposalAdapter install(StyledText styledText, int proposalAcceptanceStyle, KeyStroke keyStroke, String description, int decorationPosition, IActualContentProposalProvider actualContentProposalProvider)
    {
        TextContentAdapter controlContentAdapter = new StyledTextContentAdapter();
        ContentProposalAdapter adapter = install(styledText, proposalAcceptanceStyle, keyStroke, description, decorationPosition, actualContentProposalProvider, controlContentAdapter);
        styledText.addModifyListener(e -> {
            // A new provider is built on each modification, so proposals reflect what getProposals
            // returns at that moment.
            SimpleContentProposalProvider proposalProvider = new SimpleContentProposalProvider(actualContentProposalProvider.getProposals());
            adapter.setContentProposalProvider(proposalProvider);
            if (!styledText.isFocusControl())
            {
                // When the text changes while the control lacks focus and holds exactly one
                // character (for example, set in code to "s"), a KeyDown event is sent that
                // carries the keystroke's natural key as the character and its modifier keys as
                // the key code. KeyDown listeners on the control receive it as if that key had
                // been pressed.
                if (styledText.getText().length() == 1)
                {
                    Event ee = new Event();
                    ee.character = (char) keyStroke.getNaturalKey();
                    ee.keyCode = keyStroke.getModifierKeys();
                    styledText.notifyListeners(SWT.KeyDown, ee);
                }
            }
        });
        return adapter;
    }
}
