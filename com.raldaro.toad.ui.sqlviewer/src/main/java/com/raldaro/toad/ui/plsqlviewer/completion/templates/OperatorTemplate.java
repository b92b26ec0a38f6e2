/*
 * Operator completion entries whose name joins the typed prefix and the operator, ranked by
 * operator, with auto-assist on.
 */
package com.raldaro.toad.ui.plsqlviewer.completion.templates;

import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.util.string.Str;

public class OperatorTemplate extends SqlTemplate {

    public OperatorTemplate(String name, String prefix) {
        super(Str.isEmpty(prefix) ? name : prefix + name, ImageAdapter.CA_OPERATORS.getImage(), name, getPatternString(name, prefix), null, getPriority(name));
        setAutoAssist(true);
    }
    
    private static String getPatternString(String name, String prefix) {
        // Brackets and arrows attach directly, so prefix f and ( give f( with no space. A comma
        // gets only a trailing space. Any other operator is spaced on both sides when a prefix
        // exists: prefix a and = give a = with a trailing space.
        switch (name) {
            case "(": 
            case ")":
            case "[": 
            case "]":     
            case "->":
            case "->>":     
                return prefix + name;
            case ",":
                return prefix + name + " ";
            default:
                return prefix + (Str.isEmpty(prefix) ? "" : " ") + name + " ";
        }
    }
    
    private static TemplatePriority getPriority(String name) {
        if ("=".equals(name)) {
            return TemplatePriority.OPERATOR_HIGH;
        } else if ("->".equals(name) || "->>".equals(name)) {
            return TemplatePriority.OPERATOR_HIGH;
        } else if ("!=>=<=<>".contains(name)) {
            return TemplatePriority.OPERATOR_NORMAL;
        } else {
            return TemplatePriority.OPERATOR_LOW;
        }
    }
    
    @Override
    public boolean matches(String prefix, String contextTypeId) {
        return super.matches(prefix, contextTypeId);
    }
    
}
