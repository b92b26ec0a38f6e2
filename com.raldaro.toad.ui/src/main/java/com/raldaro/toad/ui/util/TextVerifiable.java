package com.raldaro.toad.ui.util;

import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * Sample {@link Verifiable} for a {@link Text} component.
 */
public class TextVerifiable implements Verifiable
{
    private final Text text;

    /**
     * Constructor.
     *
     * @param text component to add listener to.
     */
    public TextVerifiable(Text text)
    {
        this.text = text;
    }

    @Override
    public void addVerifyListener(VerifyListener verifyListener)
    {
        // The listener goes straight onto the Text widget and gets all of its verify events.
        text.addVerifyListener( verifyListener );
    }
}
