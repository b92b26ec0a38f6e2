package com.raldaro.toad.ui;

import org.eclipse.jface.text.IRegion;

/**
 * Associates a name with an {@link IRegion}.
 */
public class NamedRegion
{
    /**
     * Both fields are set once in the constructor and never change.
     */
    private final IRegion reg;

    private final String  name;

    /**
     * Create a {@link NamedRegion} for the given {@link IRegion} and name.
     * 
     * @param region the region
     * @param name the name for the region
     */
    public NamedRegion(IRegion region, String name)
    {
        reg = region;
        this.name = name;
    }

    /** Answer the {@link IRegion} for this instance. */
    public IRegion getRegion()
    {
        return reg;
    }

    /** Answer the name for this instance. */
    public String getName()
    {
        return name;
    }
}
