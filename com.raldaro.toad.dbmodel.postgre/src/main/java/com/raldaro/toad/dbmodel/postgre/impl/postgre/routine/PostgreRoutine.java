/*
 * Base model object for a PostgreSQL routine. It keeps the parameters sorted by
 * ArrangeableComparator, a set of configuration parameters, a set of extension objects looked up
 * by class, a security setting and an owner. copy does not copy parameters: a subclass builds the
 * new instance, typically seeding it with copyParameters, and then passes it to copy for the
 * remaining state. equals combines the superclass check with every field and canEqual, so
 * subclasses can reject cross-type matches. getFullName builds a signature from the name and the
 * ordered parameter datatypes.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.routine;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutine;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IRoutineExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.SqlSecurity;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.SqlObject;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * Abstract class for common Postgre function.
 * 
 */
public abstract class PostgreRoutine extends SqlObject implements IPostgreRoutine
{
    /** Serial ID */
    private static final long serialVersionUID = -2629372568282254775L;
    
    /**
     * The constructor.
     *
     * @param name - String, name of the routine
     * @param container - IContainer, container to place routine in
     * @param description - String, text description of the routine
     */
    public PostgreRoutine( String name, IContainer container, String description, SortedSet<IPostgreRoutineParameter> parameters,
            DatabaseObjectType type )
    {
        super( name, container, description, type );
        
        // A null argument leaves the routine with an empty parameter set.
        if( parameters != null )
        {
            this.parameters.addAll( parameters );
        }
    }
    
    /* (non-Javadoc)
     * @see com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutine#getParameters()
     */
    @Override
    public SortedSet<IPostgreRoutineParameter> getParameters()
    {
        // The view is read-only, so callers must change parameters through addParameter and
        // removeParameter.
        return Collections.unmodifiableSortedSet( parameters );
    }
    
    /* (non-Javadoc)
     * @see com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutine#getConfigurationParameters()
     */
    @Override
    public Set<ConfigurationParameter> getConfigurationParameters()
    {
        return Collections.unmodifiableSet( configurationParameters );
    }
    
    /**
     * Add a Configuration Parameter
     *
     * @param name - String
     * @param value - String
     */
    public void addConfigurationParameter( String name, String value )
    {
        configurationParameters.add( new ConfigurationParameter( name, value ) );
    }
    
    /**
     * Add a configuration parameter.
     *
     * @param configurationParameter ConfigurationParameter
     */
    public void addConfigurationParameter( ConfigurationParameter configurationParameter )
    {
        configurationParameters.add( configurationParameter );
    }
    
    /**
     * Remove a configuration parameter.
     *
     * @param configurationParameter ConfigurationParameter
     */
    public void removeConfigurationParameter( ConfigurationParameter configurationParameter )
    {
        // Matches on name only, so passing a parameter with the same name but a different value
        // still removes the stored one. Only one match is removed. A null argument, or a stored
        // entry with a null name, throws NullPointerException.
        ConfigurationParameter toRemove = configurationParameters.stream()
                .filter( storedConfiguration -> storedConfiguration.getName().equals( configurationParameter.getName() ) ).findAny().orElse( null );
        
        if( toRemove != null )
        {
            configurationParameters.remove( toRemove );
        }
    }
    
    /**
     * To retrieve the security of the routine.
     *
     * @return SqlSecurity
     */
    @Override
    public SqlSecurity getSecurity()
    {
        return security;
    }
    
    /**
     * To set the security definition of the function.
     *
     * @param security - SqlSecurity
     */
    public void setSecurity( SqlSecurity security )
    {
        this.security = security;
    }
    
    /**
     * Make a copy of routine extensions
     *
     * @return Set&lt;IRoutineExtension&gt;
     */
    private Set<IRoutineExtension> copyExtensions()
    {
        // Each extension supplies its own copy. Collectors.toSet merges copies that compare equal.
        return extensions.stream().map( extension -> extension.getCopy() ).collect( Collectors.toSet() );
    }
    
    /* (non-Javadoc)
     * @see com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutine#getExtensions()
     */
    @Override
    public Set<IRoutineExtension> getExtensions()
    {
        // Returns a new HashSet, so adding or removing through it does not change this routine,
        // but the extension objects themselves are shared.
        return new HashSet<>( extensions );
    }
    
    /* (non-Javadoc)
     * @see com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutine#getExtension(java.lang.Class)
     */
    @Override
    public <T extends IRoutineExtension> Optional<T> getExtension( Class<T> clazz )
    {
        // Matches the given class or any subtype. With several matches, which one is returned
        // depends on HashSet iteration order. The unchecked cast holds because the filter
        // guarantees assignability.
        return (Optional<T>)extensions.stream().filter( e -> clazz.isAssignableFrom( e.getClass() ) ).findFirst();
    }
    
    /* (non-Javadoc)
     * @see com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutine#addExtension(com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IRoutineExtension)
     */
    @Override
    public void addExtension( IRoutineExtension extension )
    {
        // HashSet drops an extension equal to one already held. For example, a second
        // PostgreStrictRoutineExtension(true) is ignored, while one holding false is added beside
        // it.
        extensions.add( extension );
    }
    
    /* (non-Javadoc)
     * @see com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutine#removeExtension(java.lang.Class)
     */
    @Override
    public void removeExtension( Class<? extends IRoutineExtension> clazz )
    {
        // Matches are collected first so the set is not modified while it is being streamed;
        // subclass instances are removed too.
        Set<IRoutineExtension> toRemove = extensions.stream().filter( e -> clazz.isAssignableFrom( e.getClass() ) ).collect( Collectors.toSet() );
        
        extensions.removeAll( toRemove );
    }
    
    @Override
    public String getFullName()
    {
        // For a name f with parameters of type integer and text, this yields f(integer,text);
        // without parameters it yields f(). A null name becomes the text null through
        // String.valueOf.
        return new StringBuilder( String.valueOf( getName() ) ).append( "(" )
                .append( getParameters().stream().map( param -> param.getDatatypeName() ).collect( Collectors.joining( "," ) ) ).append( ")" )
                .toString();
    }
    
    @Override
    public int hashCode()
    {
        // The hash covers mutable sets and fields, so changing a routine while it sits in a hashed
        // collection makes it unfindable there.
        return Objects.hash( super.hashCode(), configurationParameters, extensions, parameters, owner, security );
    }
    
    @Override
    public boolean equals( Object obj )
    {
        boolean equal = false;
        
        if( this == obj )
        {
            equal = true;
        }
        else if( super.equals( obj ) )
        {
            if( obj instanceof PostgreRoutine )
            {
                PostgreRoutine compare = (PostgreRoutine)obj;
                // compare.canEqual(this) lets a subclass refuse equality with plain PostgreRoutine
                // instances. TreeSet equality checks membership through the comparator, so
                // equalParams also compares every parameter's full equals in sorted order.
                equal = compare.canEqual( this ) && Objects.equals( configurationParameters, compare.configurationParameters )
                        && Objects.equals( extensions, compare.extensions ) && Objects.equals( parameters, compare.parameters )
                        && equalParams( parameters, compare.parameters ) && Objects.equals( security, compare.security )
                        && Objects.equals( owner, compare.owner );
            }
        }
        
        return equal;
    }
    
    private boolean equalParams( SortedSet<IPostgreRoutineParameter> parameters, SortedSet<IPostgreRoutineParameter> obj )
    {
        // Equal sizes guarantee that both arrays have the same length before the indexed loop.
        if( parameters.size() != obj.size() )
        {
            return false;
        }
        // toArray returns the elements in ascending comparator order, so index i pairs the
        // parameters in the same sort position.
        IPostgreRoutineParameter[] params1 = parameters.toArray( new IPostgreRoutineParameter[0] );
        IPostgreRoutineParameter[] params2 = obj.toArray( new IPostgreRoutineParameter[0] );
        
        for( int i = 0; i < params2.length; i++ )
        {
            if( !params1[i].equals( params2[i] ) )
            {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Needed to properly determine equality of PostgreRoutine and its subclasses
     *
     * @param obj Object
     * @return boolean
     */
    @Override
    public boolean canEqual( Object obj )
    {
        // Subclasses are expected to override this with their own type so that equality stays
        // symmetric.
        return obj instanceof PostgreRoutine;
    }
    
    /**
     * Create a copy of this. This includes: security, owner, extensions, configuration parameters, dynamicProperties and comment.
     *
     * @param routineCopy A PostgreRoutine to copy states to
     * @return IPostgreRoutine
     */
    public IPostgreRoutine copy( PostgreRoutine routineCopy )
    {
        // Security is rebuilt from its enum. When this routine has none, the copy keeps whatever
        // security it already had.
        if( getSecurity() != null )
        {
            routineCopy.setSecurity( new SqlSecurity( getSecurity().getEnum() ) );
        }
        routineCopy.setOwner( this.owner );
        copyExtensions().stream().forEach( e -> routineCopy.addExtension( e ) );
        // new String throws NullPointerException if a configuration parameter has a null name or
        // value.
        this.configurationParameters.stream().forEach( c -> routineCopy.addConfigurationParameter( new String( c.getName() ), new String( c.getValue() ) ) );
        // This is a shallow copy: the map is new, but its values are shared with this routine.
        routineCopy.setDynamicProperties( new HashMap<String, Object>( getDynamicProperties() ) );
        // The comment is set only when present, so an absent comment leaves the copy's comment
        // untouched.
        getComment().ifPresent( routineCopy::setComment );
        
        return routineCopy;
    }
    
    /**
     * Utility method to help copies execute.
     *
     * @return SortedSet&lt;IPostgreRoutineParameter&gt;
     */
    protected SortedSet<IPostgreRoutineParameter> copyParameters()
    {
        // Uses the same comparator as the field so the copy keeps the same ordering.
        SortedSet<IPostgreRoutineParameter> copy = new TreeSet<>( new ArrangeableComparator() );
        
        for( IPostgreRoutineParameter parameter : getParameters() )
        {
            copy.add( parameter.getCopy() );
        }
        
        return copy;
    }
    
    /**
     * Whether a parameter counts as a duplicate is decided by ArrangeableComparator, not by
     * equals.
     */
    public void addParameter( IPostgreRoutineParameter parameter )
    {
        parameters.add( parameter );
    }
    
    public void removeParameter( IPostgreRoutineParameter parameter )
    {
        parameters.remove( parameter );
    }
    
    @Override
    public String getOwner()
    {
        return owner;
    }
    
    @Override
    public void setOwner( String owner )
    {
        this.owner = owner;
    }
    
    private SqlSecurity security;
    private String owner;
    private final Set<ConfigurationParameter> configurationParameters = new HashSet<>();
    private final Set<IRoutineExtension> extensions = new HashSet<>();
    /**
     * Iteration order of this set determines the datatype order in getFullName and the pairing in
     * equalParams.
     */
    private final SortedSet<IPostgreRoutineParameter> parameters = new TreeSet<>( new ArrangeableComparator() );
}
