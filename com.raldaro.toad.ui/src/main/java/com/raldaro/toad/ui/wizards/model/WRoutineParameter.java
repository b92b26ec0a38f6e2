/*
 * Models one stored routine parameter, made up of a name, a data type and an IN/OUT direction, as
 * a PARAMETER stored object that a column viewer reads and edits by column index. getMemberValue
 * and setMemberValue map the index constants onto the getters and setters. Each setter fires a
 * property change for binding. Equality and hashing extend the inherited ones with data type and
 * direction.
 */
package com.raldaro.toad.ui.wizards.model;

import com.raldaro.toad.core.plugin.IColumnViewerSupport;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Objects;

/**
 * Class that represents data container for stored routines
 * 
 * 
 */
public abstract class WRoutineParameter extends WDbStoredObject implements IColumnViewerSupport {

    /** keep order of indexes */
    public static final int NAME_INDEX = 0; //object name
    /**
     * These values are the viewer's column positions: 0 is the name, 1 the data type and 2 the
     * direction, and both member-value switches depend on them.
     */
    public static final int DATA_TYPE_INDEX = 1;
    public static final int IN_OUT_INDEX = 2;

    protected String dataType;
    protected String inOut;

    /**
     * Assign values from the external parameter to this one
     * 
     * @param source
     */
    public void assignProperties(WRoutineParameter source) {
        // Copies through the setters so that each copied value fires its own property change;
        // source must not be null.
        setDataType(source.getDataType());
        setInOut(source.getInOut());
        setName(source.getName());
    }

    @Override
    public String getComparingValue() {
        return getName();
    }

    public String getDataType() {
        return dataType;
    }

    public String getInOut() {
        return inOut;
    }

    @Override
    public Object getMemberValue(int memberIndex) {
        switch (memberIndex) {
            case NAME_INDEX: {
                return getName();
            }
            case DATA_TYPE_INDEX: {
                return getDataType();
            }
            case IN_OUT_INDEX: {
                return getInOut();
            }
            // An index outside the three constants reads as null; for example, index 3 returns
            // null.
            default: {
                return null;
            }
        }
    }

    public void setDataType(String dataType) {
        String oldValue = this.dataType;
        this.dataType = dataType;
        firePropertyChange("dataType", oldValue, this.dataType);
    }

    public void setInOut(String inOut) {
        String oldValue = this.inOut;
        this.inOut = inOut;
        firePropertyChange("inOut", oldValue, this.inOut);
    }

    @Override
    public void setMemberValue(Object value, int memberIndex) {
        switch (memberIndex) {
            case NAME_INDEX: {
                // Casts to String, so a value of any other type throws ClassCastException, while
                // null is accepted.
                setName((String) value);
                break;
            }
            case DATA_TYPE_INDEX: {
                setDataType((String) value);
                break;
            }
            case IN_OUT_INDEX: {
                setInOut((String) value);
                break;
            }
            default: {
                break;
            }
        }
    }
    
    @Override
    public int hashCode() {
        // Combines the parent hash with a hash of data type and direction, matching equals, which
        // checks both of them plus the parent's equality.
        return Objects.hash(dataType, inOut) + super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Hands a matching object to the private typed overload; when OptionalInstance holds
        // nothing, orElse yields false.
        return
            OptionalInstance.of(obj, WRoutineParameter.class)
            .map(this::equals)
            .orElse(Boolean.FALSE);
    }

    private boolean equals(WRoutineParameter obj) {
        if (!super.equals(obj) 
                || !Objects.equals(dataType, obj.getDataType())) {
            return false;
        }
        if (!Objects.equals(inOut, obj.getInOut())) {
            return false;
        }
       
        return true;
    }
    
    public WRoutineParameter() {
        super(DbObjectTypes.PARAMETER);

        // New parameters start as IN, assigned directly so that no property change fires during
        // construction.
        this.inOut = "IN";
    }

}
