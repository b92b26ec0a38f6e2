/*
 * Strips and detects identifier quoting for whatever quotation string the supplier yields at call
 * time; a blank quotation turns both operations off.
 */
package com.raldaro.toad.qp5.util;

import com.raldaro.toad.util.string.Str;

import java.util.function.Supplier;

public class IdentifierQuoter {
    private static final String END_PATTERN = "$";
    private static final String START_PATTERN = "^";

    private final Supplier<String> quotationSupplier;

    public IdentifierQuoter(Supplier<String> quotationSupplier) {
        this.quotationSupplier = quotationSupplier;
    }

    public String unquote(String identifier) {
        if (Str.isBlank(identifier)) {
            return identifier;
        }

        // Fetched on every call, so a change in the supplier takes effect at once.
        final String quotation = quotationSupplier.get();
        if (Str.isBlank(quotation)) {
            return identifier;
        }

        if (isQuoted(identifier)) {
            // Removes one leading and one trailing quotation, then collapses doubled quotations:
            // with " as the quotation, "a""b" becomes a""b and then a"b.
            return identifier.replaceFirst(START_PATTERN + quotation, "").replaceFirst(quotation + END_PATTERN, "")
                    .replaceAll(quotation + quotation, quotation);
        }

        return identifier;
    }

    public boolean isQuoted(String identifier) {
        final String quotation = quotationSupplier.get();
        if (Str.isBlank(quotation)) {
            return false;
        }

        if (identifier.startsWith(quotation) && identifier.endsWith(quotation)) {
            return true;
        }

        return false;
    }
}
