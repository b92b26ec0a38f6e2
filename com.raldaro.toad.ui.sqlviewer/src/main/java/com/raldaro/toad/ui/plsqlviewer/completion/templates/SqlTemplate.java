/*
 * General SQL completion template built from a name. The shorter constructors add defaults one
 * step at a time down to the six-argument one: no image, no info, low priority, the prepared name
 * as display text and the escaped name as pattern.
 */
package com.raldaro.toad.ui.plsqlviewer.completion.templates;

import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.quickdoc.IDocResolver;
import com.raldaro.toad.util.string.Str;

import org.eclipse.swt.graphics.Image;

public class SqlTemplate extends AbstractSqlTemplate
{
    /**
     * Returns the text before the first '#', so "ROWNUM#1" gives "ROWNUM" and "#x" gives an empty
     * string. Empty input and a lone "#" are returned unchanged.
     */
    private static String prepareName(String name)
    {
        if (Str.isEmpty(name))
        {
            return name;
        }
        
        if ("#".equals(name))
        {
            return name;
        }
        
        String[] parts = name.split("#"); //$NON-NLS-1$
        
        return parts.length == 0 ? name : parts[0];
    }
    
    
    public SqlTemplate(String name)
    {
        this(name, null, null);
    }
    
    
    public SqlTemplate(String name, Image image)
    {
        this(name, image, null);
    }
    
    
    public SqlTemplate(String name, Image image, IDocResolver info)
    {
        this(name, image, null, info, TemplatePriority.LOW);
    }
    
    
    public SqlTemplate(String name, Image image, String displayText, IDocResolver info, TemplatePriority priority)
    {
        // The pattern is escaped from the raw name, not the prepared one, so any '#' suffix stays
        // in the inserted text.
        this(name, image, displayText, escape(name), info, priority);
    }


    public SqlTemplate(String name, Image image, String displayText, String pattern,
        IDocResolver info, TemplatePriority priority)
    {
        super(prepareName(name), 
              displayText == null ? prepareName(name) : displayText, 
              "com.raldaro.toad.SqlTemplateContext", //$NON-NLS-1$
              pattern,
              priority, 
              image,
              info);
    }


}
