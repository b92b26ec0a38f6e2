/*
 * Stores the tool item's checked state as a Boolean under "highlightBracketsContent" in the part's
 * Eclipse context each time the item runs.
 */
package com.raldaro.toad.ui.editor.json.handlers;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MToolItem;

public class HighlightBracketsContentHandler
{
    @Execute
    public void execute(MPart part, MToolItem item)
    {
        part.getContext().set("highlightBracketsContent", Boolean.valueOf(item.isSelected()));
    }
}
