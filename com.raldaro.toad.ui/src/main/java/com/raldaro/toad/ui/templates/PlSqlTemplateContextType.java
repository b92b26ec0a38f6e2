/*
 * Defines the PL/SQL template context under the shared context id, named PL/SQL. The constructor
 * adds resolvers for JFace's stock global variables, so templates in this context can use them.
 */
package com.raldaro.toad.ui.templates;

import com.raldaro.toad.templates.ITemplateContextTypeConstants;

import org.eclipse.jface.text.templates.GlobalTemplateVariables;
import org.eclipse.jface.text.templates.TemplateContextType;

/**
 * Context type of the PL/SQL templates, with the global variables (cursor, selections, dollar,
 * date and time, user).
 */
public class PlSqlTemplateContextType extends TemplateContextType {

    public PlSqlTemplateContextType() {
        super(ITemplateContextTypeConstants.PLSQL_CONTEXT, "PL/SQL"); //$NON-NLS-1$
        // Cursor marks where the caret lands after insertion, and the two selection variables take
        // the editor text that is selected when the template is applied.
        addResolver(new GlobalTemplateVariables.Cursor());
        addResolver(new GlobalTemplateVariables.WordSelection());
        addResolver(new GlobalTemplateVariables.LineSelection());
        addResolver(new GlobalTemplateVariables.Dollar());
        addResolver(new GlobalTemplateVariables.Date());
        addResolver(new GlobalTemplateVariables.Year());
        addResolver(new GlobalTemplateVariables.Time());
        addResolver(new GlobalTemplateVariables.User());
    }
}
