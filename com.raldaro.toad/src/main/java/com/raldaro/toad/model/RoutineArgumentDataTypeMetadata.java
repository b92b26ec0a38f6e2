/*
 * Immutable holder for the scale, the size and the allowed values that describe a routine
 * argument's data type; equality and hashing use the same three values.
 */
package com.raldaro.toad.model;

import java.util.Collection;
import java.util.Objects;

public class RoutineArgumentDataTypeMetadata implements IDataTypeMetadata {

    private final Long scale;
    private final Long size;
    private final Collection<String> values;
    
    /**
     * The precision argument is stored as the size, so getSize returns whatever was passed as
     * precision.
     */
    public RoutineArgumentDataTypeMetadata( Long scale, Long precision, Collection<String> values ) {
        this.scale = scale;
        this.size = precision;
        this.values = values;
    }
    
    /**
     * @return the values
     */
    @Override
    public Collection<String> getValues() {
        return values;
    }


    @Override
    public Long getScale() {
        return scale;
    }

  
    @Override
    public Long getSize() {
        return size;
    }
    
    /**
     * No unit is recorded for routine arguments, so this always returns null.
     */
    public String getUnit() {
        return null;
    }

    @Override
    public int hashCode() {
        return Objects.hash( size, scale, values );
    }

    @Override
    public boolean equals( Object arg0 ) {
        // Only instances of this class or its subclasses can be equal; null fails the instanceof
        // test.
        if (!(arg0 instanceof RoutineArgumentDataTypeMetadata)) {
            return false;
        }
        RoutineArgumentDataTypeMetadata other = (RoutineArgumentDataTypeMetadata) arg0;
        /*@formatter:off*/
        if (   Objects.equals( getScale(),  other.getScale()  ) &&
               Objects.equals( getSize(),   other.getSize()   ) && 
               Objects.equals( getValues(), other.getValues() )     ) {
        /*@formatter:on*/
            return true;
        }
        return false;
    }
}
