/*
 * Describes one argument of a routine: a name and mode fixed at construction, plus a mutable data
 * type, length, position, overload tag, default value and user type. Arguments are ordered by
 * position, and position 0 is treated as the routine's return value when naming them. The owning
 * routine supplies the connector, whose data type helper turns the stored type text into a
 * DbDataType.
 */
package com.raldaro.toad.model;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.util.string.Str;

import java.util.Optional;

abstract public class RoutineArgument implements Comparable<RoutineArgument>, IHasDefaultValue, IDbDataTypeSupport{

    public static final String RETURN_VALUE = "[return parameter]";
    
    /**
     * IN_OUT shows as "IN OUT" for display and as "INOUT" for scripts; the other constants have no
     * underscore and come out unchanged.
     */
    public static enum ArgumentMode {
        IN, IN_OUT, OUT, UNKNOWN;
        
        public String getDisplayName() {
            return name().replaceAll( "_" , " ");
        }
        
        public String getScriptName() {
            return name().replaceAll( "_" , "");
        }
    }
    
    private String dataType;
    private IDefaultValue defaultValue = null;
    private String dtdIdentifier;
    private  Long length;
    private final ArgumentMode mode;
    private final String name;
    private String overload; 
    private int position;
    private final IRoutine routine;
    protected IUserDefinedType userType;
    private final IDataTypeMetadata dataTypeMedatada;

    
    public RoutineArgument( IRoutine routine , String name , ArgumentMode mode , String dataType, IDataTypeMetadata dataTypeMetadata ) {
        this.name = name;
        this.mode = mode;
        this.dataType = dataType;            
        this.routine = routine;
        this.dataTypeMedatada = dataTypeMetadata;
        // A new argument starts at position 0, which getDisplayName treats as the return value
        // until setPosition is called, and with overload "0".
        position = 0;
        overload = "0";
    }
    
    public IDataTypeMetadata getDataTypeMedatada() {
        return dataTypeMedatada;
    }
    
    @Override
    public int compareTo( RoutineArgument arg ) {
        // Compares by position only; two arguments with the same position compare as 0 whatever
        // their names or types.
        return Integer.valueOf(getPosition()).compareTo( Integer.valueOf(arg.getPosition()) );
    }
    
    public IConnector getConnector() {
        return routine.getConnector();
    }

    public String getDataType() {
        return dataType;
    }
    
    /* (non-Javadoc)
     * @see com.raldaro.toad.model.IDbDataTypeSupport#getDbDataType()
     */
    @Override
    public final DbDataType getDbDataType() {
        // Resolves the type on each call from the current data type text, so it follows
        // setDataType changes.
        return getConnector().getDataTypeHelper().getType(getDataType(), true);
    }

    @Override
    public IDefaultValue getDefaultValue() {
        return defaultValue;
    }
    
    public String getDisplayName() {
        // When Str.isEmpty reports the name empty, a placeholder is shown: position 0 gives
        // RETURN_VALUE, and position 3 gives "[arg3]".
        if (Str.isEmpty(name)) {
            if (position == 0) {
                return RoutineArgument.RETURN_VALUE;
            }
            return "[arg" + position + ']';
        }
        return name;
    }

    public String getDtdIdentifier() {
        return dtdIdentifier;
    }

    public Long getLength() {
        return length;
    }

    public ArgumentMode getMode() {
        // A null mode reads as IN.
        return Optional.ofNullable(mode).orElse(ArgumentMode.IN);
    }

    public String getName() {
        // Only a null name is replaced, e.g. "param2" at position 2; an empty name is returned as
        // is, unlike in getDisplayName.
        return name == null ? "param" + getPosition() : name;
    }

    public String getOverload() {
        return overload;
    }

    public int getPosition() {
        return position;
    }

    public IUserDefinedType getUserType() {
        return userType;
    }
    
    @Override
    public int hashCode() {
        return getPosition() + getDataType().hashCode() 
                + getName().hashCode() 
                + getOverload().hashCode();
    }

    public void setDataType( String dataType ) {
        this.dataType = dataType;
        
    }

    @Override
    public void setDefaultValue( IDefaultValue value ) {
        this.defaultValue = value;
        
    }
    
    public void setDtdIdentifier( String dtdIdentifier ) {
        this.dtdIdentifier = dtdIdentifier;
    }

    public void setLength( Long length ) {
        this.length = length;
    }

    public void setOverload( String overload ) {
        this.overload = overload;
    }

    /**
     * Returns this so that the position can be set while building the argument.
     */
    public RoutineArgument setPosition( int position ) {
        this.position = position;
        return this;
    }

    public void setUserType( IUserDefinedType userType ) {
        this.userType = userType;
    }
    
    @Override
    public String toString() {
        // Uses Object's identity string with underscores turned into spaces.
        return super.toString().replace("_", " ");
    }
    
}
