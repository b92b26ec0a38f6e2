/*
 * Adds nothing to its base: the constructor passes the action bars, global action ID, text,
 * tooltip and image straight through.
 */
package com.raldaro.toad.ui.actions;

import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import org.eclipse.ui.IActionBars;

@Deprecated
public abstract class AbstractCommonEclipseAction extends AbstractGlobalAction
{
    public AbstractCommonEclipseAction(IActionBars bars, String globalActionId, String text, String toolTip, IImageAdapter image)
    {
        super(bars, globalActionId, text, toolTip, image);
    }
}
