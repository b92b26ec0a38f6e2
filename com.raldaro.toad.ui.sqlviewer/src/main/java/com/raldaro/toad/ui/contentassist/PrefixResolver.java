/*
 * Finds the word that ends at the caret, reading it once per instance and caching it. It walks
 * left through the offset's line until it meets whitespace or an operator or punctuation
 * character, testing a masked copy of the line but copying characters from the original.
 */
package com.raldaro.toad.ui.contentassist;

import com.raldaro.toad.util.string.Str;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;

public class PrefixResolver {

    private final IDocument document;
    private final int offset;
    private String prefix;

    public PrefixResolver(IDocument document, int offset) {
        this.document = document;
        this.offset = offset;
    }

    public String getPrefix() {
        // Null means not read yet; an empty result is cached like any other.
        if (prefix == null) {
            prefix = readPrefix();
        }
        return prefix;
    }

    private String readPrefix() {
        StringBuilder buf = new StringBuilder();

        String line;
        String mask;
        int i;

        try {
            IRegion region = document.getLineInformationOfOffset(offset);
            line = document.get(region.getOffset(), region.getLength());
            mask = Str.mask(line, 387);
            i = offset - region.getOffset();
        } catch (BadLocationException e) {
            // An offset outside the document yields an empty prefix.
            return "";
        }

        while (--i >= 0) {
            if (i > mask.length() - 1) {
                continue; // maska je kratsia ako riadok, mozne po blokovom delete.
            }

            char c = mask.charAt(i);
            if (Character.isWhitespace(c) || "+-*/,()|';:=<>!".indexOf(c) != -1) {
                break;
            }
            buf.insert(0, line.charAt(i));
        }

        // Keeps only what follows the first "..": "scott..emp" gives "emp".
        if (buf.indexOf("..") != -1) { // nech aj riadok nad .. rozumie
            return buf.substring(buf.indexOf("..") + 2);
        }

        return buf.toString();
    }

}
