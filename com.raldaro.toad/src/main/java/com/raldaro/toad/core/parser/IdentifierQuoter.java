/*
 * Formats an identifier for a script. When case-sensitive dialogs are on, the name is quoted;
 * otherwise the text helper's script-name form is used.
 */
package com.raldaro.toad.core.parser;

import com.raldaro.toad.model.ITextHelper;

public class IdentifierQuoter {
    public static String parseNameAndAddQuotesBasedOnPreferences(String name, ITextHelper textHelper, boolean isCaseSensitiveDialogs) {
        String formatedName = name;
        if (isCaseSensitiveDialogs) {
            formatedName = textHelper.makeQuoted(name);            
        } else {
            formatedName = textHelper.makeScriptName(name);
        }
        return formatedName;
    }
}
