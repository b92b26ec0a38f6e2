package com.raldaro.toad.compare.ui.editor.e4.handlers;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;

/**
 * Handler for changing the current active grouping.
 * It reads the selected grouping index from the command parameter and sets it to context.
 *
 */
public class GroupByHandler extends AbstractCompareEditorHandler {

    @Execute
    public void execute(final ParameterizedCommand command, final IEclipseContext context) {
        // The command parameter arrives as a string; a missing or non-numeric value makes
        // Integer.valueOf throw before the context is touched.
        final Integer value = Integer.valueOf((String) command.getParameterMap()
                .get("SELECTED_GROUPING_INDEX"));
        // Components reading this context key see the new grouping index right away.
        context.set("SELECTED_GROUPING_INDEX", value);
    }
}
