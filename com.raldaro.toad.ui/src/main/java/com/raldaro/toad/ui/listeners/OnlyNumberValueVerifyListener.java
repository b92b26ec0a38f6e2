/*
 * Vetoes edits that would not leave a valid number, using one verifier built at construction. The
 * default constructor forbids negatives and allows only digits.
 */
package com.raldaro.toad.ui.listeners;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.core.util.OnlyNumberValueVerifier;
import com.raldaro.toad.ui.util.TextUtil;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

public class OnlyNumberValueVerifyListener implements VerifyListener {
    private final OnlyNumberValueVerifier verifier;

    public OnlyNumberValueVerifyListener() {
        this(false, true);
    }

    public OnlyNumberValueVerifyListener(final boolean negative, final boolean onlyDigits) {
        verifier = new OnlyNumberValueVerifier(negative, onlyDigits, ConvertorHelper.getInstance());
    }

    @Override
    public void verifyText(final VerifyEvent e) {
        // Validates the inserted text and the resulting full text. A false result cancels the
        // edit.
        e.doit = verifier.isValid(e.text, TextUtil.getNewText(e));
    }
}
