/*
 * Shapes a newly typed object name for SQL. When the case-sensitive dialogs preference is on, the
 * active connection's text helper turns the name into a script name. Otherwise the name passes
 * through unchanged, and null becomes empty text.
 */
package com.raldaro.toad.ui.wizards.model.databinding;

import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.e4.services.E4Services;

import org.eclipse.core.databinding.conversion.Converter;

public class NewNameConverter extends Converter {

    public NewNameConverter() {
        super(String.class, String.class);
    }

    @Override
    public Object convert(Object fromObject) {
        return getSqlNewName((String)fromObject);
    }
    
    private String getSqlNewName(String name) {
        if (name == null) {
            return "";
        }
        return isCaseSensitiveDialogs() ? getTextHelper().makeScriptName(name) : name;
    }
    
    private ITextHelper getTextHelper() {
        // Looked up on each conversion, so it always follows the connection that is active at that
        // moment.
        return E4Services.getActiveConnectionService().getConnector().getTextHelper();
    }
    
    private boolean isCaseSensitiveDialogs() {
        return EdgePreferences.getInstance().isCaseSensitiveDialogs();
    }
}
