/*
 * Vetoes edits to a text box that would not leave a valid decimal number. Each verify event builds
 * a new verifier from the flags and a decimal separator. When no separator is given, the separator
 * is read from preferences on each event, so a change to that setting applies to existing
 * listeners.
 */
package com.raldaro.toad.ui.listeners;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.core.util.OnlyDecimalNumberValueVerifier;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.util.TextUtil;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

/**
 * Verifier used for text boxes.
 * Allow to enter only decimal numbers in text field.
 */
@SuppressWarnings("PMD.BooleanInstantiation")
public class OnlyDecimalNumberValueVerifyListener implements VerifyListener {
    /**
     * A shared instance: negatives allowed, onlyDigits off and no fixed separator.
     */
    public static final OnlyDecimalNumberValueVerifyListener NEGATIVE_ALLOWED = new OnlyDecimalNumberValueVerifyListener(true);
    private final boolean negative;
    private final boolean onlyDigits;
    /**
     * Null means the separator is read from preferences on every verify event.
     */
    private String separator = null;

    /**
     * Initialize a verifier which allows negative values.
     */
    public OnlyDecimalNumberValueVerifyListener() {
        this(true);
    }

    /**
     * Initialize a verifier.
     *
     * @param negative Allow negative values.
     */
    public OnlyDecimalNumberValueVerifyListener(final boolean negative) {
        this(negative, null, false);
    }

    /**
     * A non-null separator overrides the preference. onlyDigits is passed to the verifier
     * unchanged.
     */
    public OnlyDecimalNumberValueVerifyListener(final boolean negative, final String separator, final boolean onlyDigits) {
        this.negative = negative;
        this.onlyDigits = onlyDigits;
        this.separator = separator;
    }

    @Override
    public void verifyText(final VerifyEvent e) {
        String s = separator != null? separator: EdgePreferences.getInstance().getNumberDecimalSeparator();
        OnlyDecimalNumberValueVerifier verifier = new OnlyDecimalNumberValueVerifier(negative, onlyDigits, s, ConvertorHelper.getInstance());
        // Checks both the inserted fragment and the full text the edit would produce. A false
        // result cancels the edit.
        e.doit = verifier.isValid(e.text, TextUtil.getNewText(e));
    }
}
