/*
 * Models a type label that holds nothing but a name, built with the TYPE_LABEL object type. It
 * offers a single column to a column viewer, index 0, which maps to the name. The name is also its
 * comparing value. Copying another label carries over only the name.
 */
package com.raldaro.toad.postgre.ui.wizards.model;

import com.raldaro.toad.core.plugin.IColumnViewerSupport;
import com.raldaro.toad.ui.wizards.model.WDbStoredObject;

public final class WPgTypeLabel extends WDbStoredObject implements IColumnViewerSupport{
    //*********************************************************************************************
    // Static final fields
    //*********************************************************************************************
    public final static int NAME_INDEX = 0;

    //*********************************************************************************************
    // Constructors
    //*********************************************************************************************
    public WPgTypeLabel() {
        super(DbObjectTypes.TYPE_LABEL);
    }

    //*********************************************************************************************
    // Methods
    //*********************************************************************************************
    public void assignProperties(final WPgTypeLabel source) {
        // Goes through setName, so any change notification comes from the base class.
        setName(source.getName());
    }

    //*********************************************************************************************
    // Properties
    //*********************************************************************************************
    public String getComparingValue() {
        return getName();
    }
    /**
     * Only index 0 returns the name; every other index gives null.
     */
    public Object getMemberValue(final int memberIndex)
    {
        switch(memberIndex)
        {
            case NAME_INDEX:
                return getName();
        }
        return null;
    }
    public void setMemberValue(final Object value, final int memberIndex)
    {
        // Any other index leaves the label unchanged.
        switch(memberIndex)
        {
            case NAME_INDEX:
                setName((String) value);

        }
    }
}
