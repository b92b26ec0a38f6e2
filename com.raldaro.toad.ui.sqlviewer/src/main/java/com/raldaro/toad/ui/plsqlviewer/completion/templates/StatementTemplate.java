/*
 * Completion template for a whole SQL statement, shown with the template icon and never
 * auto-inserted. Its quick documentation is the pattern inside <pre>, with each tab replaced by
 * two spaces.
 */
package com.raldaro.toad.ui.plsqlviewer.completion.templates;

import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.quickdoc.HtmlInfo;

import org.eclipse.swt.graphics.Image;

public class StatementTemplate extends SqlTemplate
{
    private static final Image IMAGE = ImageAdapter.TEMPLATE.getImage();
    

    public StatementTemplate(String description, String pattern)
    {
        // The name is the text before the first non-word character, so "SELECT * FROM t" gives
        // "SELECT". A pattern that starts with a non-word character gives an empty name.
        super(pattern.split("\\W", 2)[0], IMAGE, description, pattern, 
                new HtmlInfo("<pre>" + pattern.replace("\t", "  ") + "</pre>"),
                PositionObject.STATEMENT_ALLOWED.getDefaultPriority());
    }


    @Override
    public boolean isAutoInsertable() {
        return false;
    }
}
