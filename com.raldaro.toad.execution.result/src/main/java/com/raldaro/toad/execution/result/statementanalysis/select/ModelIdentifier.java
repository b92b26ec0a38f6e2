/*
 * Turns one identifier from the statement text into the name under which the model stores it,
 * applying the identifier case rules for tables and then removing quotes.
 */
package com.raldaro.toad.execution.result.statementanalysis.select;

import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.settings.IIdentifierCaseSensitivity;

class ModelIdentifier {

    private final String identifier;
    private final ITextHelper textHelper;
    private final IIdentifierCaseSensitivity identifierCaseSensitivity;

    public ModelIdentifier(String identifier, ITextHelper textHelper, IIdentifierCaseSensitivity identifierCaseSensitivity) {
        this.identifier = identifier;
        this.textHelper = textHelper;
        this.identifierCaseSensitivity = identifierCaseSensitivity;
    }

    public String getName() {
        String storedLikeName = identifierCaseSensitivity.getStoredLikeName(identifier, ModelType.TABLE);
        // The quote check runs on the case-adjusted text, so quotes still present after
        // getStoredLikeName are stripped, and an unquoted result is returned as it is.
        return textHelper.isQuoted(storedLikeName) ? textHelper.makeUnquoted(storedLikeName) : storedLikeName;
    }
}
