/*
 * e4 command handler that hands the injected outline page to InstanceOfConditionResolver, whose
 * isInstanceOf callback runs the private overload with a CompareOutlinePage. That overload resets
 * the page's compare settings to their defaults and redraws the page.
 */
package com.raldaro.toad.compare.ui.outline;

import com.raldaro.toad.compare.ui.editor.e4.CompareOutlinePage;
import com.raldaro.toad.ui.api.outline.IOutlinePage;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;

/**
 * Restores default settings
 */
public class RestoreDefaultsHandler
{
    @Execute
    public void execute(@Optional IOutlinePage outlinePage)
    {
        InstanceOfConditionResolver.of(outlinePage, CompareOutlinePage.class).isInstanceOf(this::execute);
    }

    private final void execute(CompareOutlinePage outlinePage)
    {
        outlinePage.getCompareSettings().restore();
        // Refresh runs after restore so the page shows the restored settings rather than the old
        // ones.
        outlinePage.refresh();
    }
}
