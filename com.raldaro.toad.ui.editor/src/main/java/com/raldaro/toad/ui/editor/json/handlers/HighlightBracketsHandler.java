/*
 * Copies the tool item's checked state into the part's Eclipse context as a Boolean under the
 * "highlightBrackets" key.
 */
package com.raldaro.toad.ui.editor.json.handlers;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MToolItem;

public class HighlightBracketsHandler
{
    @Execute
    public void execute(MPart part, MToolItem item)
    {
        part.getContext().set("highlightBrackets", Boolean.valueOf(item.isSelected()));
    }
}
