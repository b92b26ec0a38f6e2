/*
 * Decides whether an e4 contribution element is shown: the evaluate method answers true only when
 * the injected outline page is a CompareOutlinePage.
 */
package com.raldaro.toad.compare.ui.outline;

import com.raldaro.toad.compare.ui.editor.e4.CompareOutlinePage;
import com.raldaro.toad.ui.api.outline.IOutlinePage;

import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Optional;

/**
 * Shows contribution elements only for the {@link CompareOutlinePage}
 */
public class CompareOutlinePageItemVisibleExpression
{
    @Evaluate
    public boolean evaluate(@Optional IOutlinePage outlinePage)
    {
        // With @Optional a missing page is injected as null, and instanceof on null is false, so
        // the item stays hidden.
        return outlinePage instanceof CompareOutlinePage;
    }
}
