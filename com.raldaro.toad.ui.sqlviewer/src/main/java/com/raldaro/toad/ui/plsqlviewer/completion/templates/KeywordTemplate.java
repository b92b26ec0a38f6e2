/*
 * Keyword completion entries, each inserting the keyword usually followed by a space and matching
 * any prefix. Priority comes from membership in OPERATORS, unless the preferred constructor forces
 * LOW.
 */
package com.raldaro.toad.ui.plsqlviewer.completion.templates;

import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.jface.viewers.StyledString;

public class KeywordTemplate extends SqlTemplate {
    
    private static final String[] WITHOUT_POSTFIX = {"ASC","DESC"}; 
    
    public static final String[] OPERATORS = {
        "NOT",
        "LIKE",
        "IN",
        "IS",
        "NOT LIKE",
        "IS NULL",
        "ASC",
        "DESC",
        "AND",
        "OR",
        "IS NOT NULL",
        "NOT IN",
        "NOT LIKE"
    };

    public KeywordTemplate(String name, String prefix) {
        this(name, getPriority(name), prefix);
    }

    public KeywordTemplate(String name, TemplatePriority priority, String prefix) {
        super(name, ImageAdapter.CA_KEYWORD.getImage(), name, getPattern(name, prefix), null, priority);
        // Single-character names get the generic template icon in place of the keyword icon.
        if (name.length() == 1) {
            setImage(ImageAdapter.TEMPLATE.getImage());
        }
        setAutoAssist(true);
    }

    public KeywordTemplate(String name, boolean preferred, String prefix) {
        super(name, ImageAdapter.CA_KEYWORD_PREF.getImage(), name, getPattern(name, prefix), null, preferred ? TemplatePriority.LOW : getPriority(name));
        setAutoAssist(true);
    }
    
    private static TemplatePriority getPriority(String name) {
        for (String operator : OPERATORS) {
            // The match is exact and case-sensitive: IS NULL gives OPERATOR_NORMAL, while is null
            // or FROM gives OPERATOR_LOW.
            if (operator.equals(name)) {
                return TemplatePriority.OPERATOR_NORMAL;
            }
        }
        return TemplatePriority.OPERATOR_LOW;
    }

    private static String getPattern(String name, String prefix) {
    	// A space is prepended only when the typed prefix is non-blank and is not a
    	// case-insensitive start of the keyword. Name FROM with prefix fr gives FROM plus a space;
    	// with prefix x it gives a space, FROM and a space. ASC and DESC get no trailing space.
    	String pPrefix = (prefix==null || prefix.trim().length()==0 || name.toLowerCase().startsWith(prefix.toLowerCase()) ) ? "":" ";
        for (String candidate : WITHOUT_POSTFIX) {
            if (candidate.equals(name)) {
                return pPrefix + name;
            }
        }
        return pPrefix + name + " ";
    }

    @Override
    protected void addOriginalDescription(StyledString ss) {
        ss.append(getOriginalDescription(), DefaultTemplateStyler.getInstance());
    }

    @Override
    public boolean matches(String prefix, String contextTypeId) {
        return true;
    }
}
