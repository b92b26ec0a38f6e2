/*
 * Fallback content assist provider: nearly every query returns an empty collection, an empty array
 * or false. The exceptions are the SQL and PL/SQL template lookups, which read the plugin's shared
 * template store, and getPatternName, which defers to the object itself. Platforms without their
 * own provider get the shared instance from getInstance.
 */
package com.raldaro.toad.ui;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.json.JsonKey;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.ui.contentassist.DataTypeObject;
import com.raldaro.toad.ui.contentassist.ICompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.IPlatformSpecificContentAssistProvider;
import com.raldaro.toad.ui.contentassist.PositionObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.jface.text.templates.Template;

/**
 * Default content assist provider without platform specific proposals.
 */
public class DefaultContentAssistProvider implements IPlatformSpecificContentAssistProvider
{

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final DefaultContentAssistProvider    instance = new DefaultContentAssistProvider();

    /**
     * One shared, mutable list that starts empty; getAggregateFunctionsTemplates hands out this
     * same instance rather than a copy.
     */
    static final List<Template>                          AGGREGATE_FUNCTIONS;
    static
    {
        AGGREGATE_FUNCTIONS = new ArrayList<>();
    }

    public static IPlatformSpecificContentAssistProvider getInstance()
    {
        return instance;
    }

    /**
      * {@inheritDoc} */
    @Override
    public List<IDboCollection<?>> getBuiltInFunctions(IConnector cn)
    {
        // A new mutable list on each call, unlike the immutable empty lists returned elsewhere, so
        // callers may add to it.
        return new ArrayList<>();
    }

    /**
      * {@inheritDoc} */
    @Override
    public List<IDboCollection<?>> getBuiltInPackages(IConnector cn)
    {
        return new ArrayList<>();
    }

    /**
      * {@inheritDoc} */
    @Override
    public List<Template> getAggregateFunctionsTemplates()
    {
        // Returns the shared list itself, so anything added to it is seen by every caller.
        return AGGREGATE_FUNCTIONS;
    }

    /**
      * {@inheritDoc} */
    @Override
    public List<Template> getSystemTypesTemplates()
    {
        return Collections.emptyList();
    }

    /**
      * {@inheritDoc} */
    @Override
    public List<Template> getSystemExceptionsTemplates()
    {
        return Collections.emptyList();
    }

    /**
      * {@inheritDoc} */
    @Override
    public List<Template> getSpecificFunctionsTemplates(IConnector cn)
    {
        return Collections.emptyList();
    }

    /**
      * {@inheritDoc} */
    @Override
    public Collection<JsonKey> getJsonKeys(ICompletionProposalInfo info, IColumn column)
    {
        return Collections.emptyList();
    }

    /**
      * {@inheritDoc} */
    @Override
    public Collection<Template> getSpecificOperatorTemplates(String matchingPrefix, IColumn c)
    {
        return Collections.emptySet();
    }

    /**
      * {@inheritDoc} */
    @Override
    public boolean canBeCallableOverloaded()
    {
        // Reports that overloaded callables are not supported on this platform.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Set<DataTypeObject> getDataTypes( String objectName, int paramPosition )
    {
        return Collections.emptySet();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PositionObject[] getPositionObjects( String objectName, int paramPosition )
    {
        // Returns the empty position array constant inherited from the interface, so no new array
        // is allocated.
        return EMPTY_POSITION_OBJECTS;
    }

    /**
      * {@inheritDoc} */
    @Override
    public Collection<Template> getPlSqlTemplates()
    {
        // Needs the plugin to have been constructed, since getDefault returns the instance set in
        // its constructor. Keeps only the templates whose context type id is the PL/SQL one.
        // Collecting into a set drops templates that are equal to each other.
        return Arrays.stream(ToadextUiPlugin.getDefault().getTemplateStore().getTemplates())
        .filter(t -> "com.raldaro.toad.PlSqlTemplateContext".equals(t.getContextTypeId())) //$NON-NLS-1$
        .collect(Collectors.toSet());
    }

    /**
      * {@inheritDoc} */
    @Override
    public Collection<Template> getSqlTemplates()
    {
        // Same lookup as the PL/SQL variant, but keeps only templates of the SQL context type.
        return Arrays.stream(ToadextUiPlugin.getDefault().getTemplateStore().getTemplates())
        .filter(t -> "com.raldaro.toad.SqlTemplateContext".equals(t.getContextTypeId())) //$NON-NLS-1$
        .collect(Collectors.toSet());
    }

    /**
      * {@inheritDoc} */
    @Override
    public List<IDboCollection<?>> getUsers( IConnector connector )
    {
        return Collections.emptyList();
    }

    /**
      * {@inheritDoc} */
    @Override
    public List<IDboCollection<?>> getRoles( IConnector connector )
    {
        return Collections.emptyList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPatternName( IDbo dbo, boolean full )
    {
        // The display pattern is just the object's script name, full or short as requested.
        return dbo.getScriptName(full);
    }

}
