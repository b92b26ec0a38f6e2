/*
 * Mutable model of one routine parameter: name, mode, datatype, default value, a fixed position,
 * and two property maps. The position alone drives getOrder and compareTo. equals and hashCode use
 * name, datatype, mode, default and position but ignore both maps. getCopy builds a copy whose
 * strings, mode and map containers are fresh.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.routine;

import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.util.string.Str;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A parameter of a Postgre routine.
 */
public class PostgreRoutineParameter implements IPostgreRoutineParameter
{
    private static final long           serialVersionUID = -1620798238143790948L;
    private Map<String, Object>         dataTypedynamicProperties;
    private Map<String, Object>         dynamicProperties;
    private ParameterMode               parameterMode;
    /**
     * The position is the only field that cannot change after construction.
     */
    private final long                  position;
    private String                      datatypeName;
    private String                      defaultValue;
    private String                      name;
    
    public PostgreRoutineParameter( String datatypeName, long position )
    {
        // The name and the parameter mode start out null.
        this( null, null, datatypeName, position );
    }
    
    public PostgreRoutineParameter( String name, String datatypeName, long position )
    {
        this( name, null, datatypeName, position );
    }
    
    public PostgreRoutineParameter( String name, ParameterMode parameterMode, String datatypeName, long position )
    {
        // Both maps start empty, so getCopy can copy them unless a setter later stores null.
        this.dataTypedynamicProperties = new HashMap<String, Object>();
        this.dynamicProperties = new HashMap<String, Object>();
        
        this.name = name;
        this.parameterMode = parameterMode;
        this.datatypeName = datatypeName;
        this.position = position;
    }
    
    public String getFullName()
    {
        return this.name;
    }
    
    public String getName()
    {
        return this.name;
    }
    
    @Override
    public String getDatatypeName()
    {
        return this.datatypeName;
    }
    
    @Override
    public long getPosition()
    {
        return position;
    }
    
    public void setDatatypeName( String datatypeName )
    {
        this.datatypeName = datatypeName;
    }
    
    public void setParameterMode( ParameterMode parameterMode )
    {
        this.parameterMode = parameterMode;
    }
    
    @Override
    public ParameterMode getParameterMode()
    {
        return parameterMode;
    }
    
    public void setName( String name )
    {
        this.name = name;
    }
    
    public Map<String, Object> getDynamicProperties()
    {
        return dynamicProperties;
    }
    
    public void setDynamicProperties( Map<String, Object> dynamicProperties )
    {
        this.dynamicProperties = dynamicProperties;
    }
    
    @Override
    public Map<String, Object> getDataTypeDynamicProperties()
    {
        return dataTypedynamicProperties;
    }
    
    @Override
    public void setDataTypeDynamicProperties( Map<String, Object> dataTypedynamicProperties )
    {
        this.dataTypedynamicProperties = dataTypedynamicProperties;
    }
    
    @Override
    public int getOrder()
    {
        // intValue truncates: a position of 2147483648 becomes -2147483648 and sorts first.
        return Long.valueOf( position ).intValue();
    }
    
    @Override
    public IPostgreRoutineParameter getCopy()
    {
        // A null datatype name throws NullPointerException in new String.
        PostgreRoutineParameter copy = new PostgreRoutineParameter( new String( getDatatypeName() ), getPosition() );
        
        // A name for which Str.isEmpty holds is not copied, so the copy keeps the null name from
        // the two-argument constructor.
        if( !Str.isEmpty( getName() ) )
        {
            copy.setName( new String( getName() ) );
        }
        
        if( !Str.isEmpty( getDefaultValue() ) )
        {
            copy.setDefaultValue( new String( getDefaultValue() ) );
        }
        
        if( getParameterMode() != null )
        {
            // The mode is rebuilt from its enum, so the copy does not share the mode instance.
            copy.setParameterMode( new IPostgreRoutineParameter.ParameterMode(
                    getParameterMode().getEnum() ) );
        }
        
        // Only the maps are new; their values are shared. A map set to null makes this throw
        // NullPointerException.
        copy.setDynamicProperties( new HashMap<String, Object>( getDynamicProperties() ) );
        copy.setDataTypeDynamicProperties( new HashMap<String, Object>( getDataTypeDynamicProperties() ) );
        
        return copy;
    }
    
    @Override
    public final boolean equals( Object obj )
    {
        boolean equal = false;
        
        if( this == obj )
        {
            equal = true;
        }
        else if( obj instanceof PostgreRoutineParameter )
        {
            PostgreRoutineParameter compare = (PostgreRoutineParameter)obj;
            // The property maps are deliberately left out, so parameters that differ only in those
            // maps are equal.
            equal = Objects.equals( name, compare.name ) && Objects.equals( datatypeName, compare.datatypeName )
                    && Objects.equals( parameterMode, compare.parameterMode ) && Objects.equals( defaultValue, compare.defaultValue )
                    && Objects.equals( Long.valueOf( position ), Long.valueOf( compare.position ) );
        }
        
        return equal;
    }
    
    @Override
    public final int hashCode()
    {
        return Objects.hash( name, datatypeName, parameterMode, defaultValue, Long.valueOf( position ) );
    }
    
    @Override
    public int compareTo( IPostgreRoutineParameter rt )
    {
        // Two parameters at the same position compare as zero even when equals is false, for
        // example when they have different names.
        return Integer.compare( this.getOrder(), rt.getOrder() );
    }
    
    @Override
    public String getDefaultValue()
    {
        return defaultValue;
    }
    
    /**
     * @param defaultValue the defaultValue to set
     */
    public void setDefaultValue( String defaultValue )
    {
        this.defaultValue = defaultValue;
    }
}
