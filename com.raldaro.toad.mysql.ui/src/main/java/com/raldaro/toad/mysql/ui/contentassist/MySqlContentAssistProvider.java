/*
 * Supplies MySQL-specific content assist data: function, type and operator templates, JSON keys
 * for a column, user collections and object pattern names. The template lists are built once in
 * static initializers and served through the shared instance returned by getInstance. Server
 * version checks decide what is offered: JSON functions from 5.7 on, the -> operator from 5.7.9
 * and ->> from 5.7.13. The SQL and procedure template methods read the plugin template store,
 * filter it by context type id, and return nothing unless the MySQL IntelliSense feature is
 * available.
 */
package com.raldaro.toad.mysql.ui.contentassist;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.json.JsonKey;
import com.raldaro.toad.json.JsonSchemaProviderResult;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IIndex;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.mysql.core.AbstractMySqlDataTypeHelper;
import com.raldaro.toad.mysql.ui.detailViewer.MySqlColumnJsonSchemaProvider;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.contentassist.DataTypeObject;
import com.raldaro.toad.ui.contentassist.ICompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.IPlatformSpecificContentAssistProvider;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.contentassist.computer.IContentAssistDefaultTemplates;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.OperatorTemplate;
import com.raldaro.toad.ui.quickdoc.StringInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.ui.PlatformUI;

/**
 * MySQL provider for platform specific content assist information.
 */
@SuppressWarnings({"nls"})
public class MySqlContentAssistProvider implements IPlatformSpecificContentAssistProvider, IContentAssistDefaultTemplates
{
    private static final MySqlContentAssistProvider instance = new MySqlContentAssistProvider();

    // Holds the interface's default aggregate templates followed by the MySQL-only ones. The list
    // is mutable, but getAggregateFunctionsTemplates only hands out a read-only view of it.
    static final List<Template> AGGREGATE_FUNCTIONS = new ArrayList<>();
    static
    {
        // The defaults are added first, so they come before bit_and, bit_or and the rest in list
        // order.
        AGGREGATE_FUNCTIONS.addAll(DEFAULT_AGGREGATE_FUNCTIONS);
        AGGREGATE_FUNCTIONS.addAll(Arrays.asList(
                new AggregateFunctionTemplate("bit_and", "bit_and()", "bit_and(${column})", new StringInfo("Return bitwise AND")),
                new AggregateFunctionTemplate("bit_or", "bit_or()", "bit_or(${column})", new StringInfo("Return bitwise OR")),
                new AggregateFunctionTemplate("bit_xor", "bit_xor()", "bit_xor(${column})", new StringInfo("Return bitwise XOR")),
                new AggregateFunctionTemplate("group_concat", "group_concat()", "group_concat(${column})",
                        new StringInfo("Return a concatenated string")),
                new AggregateFunctionTemplate("std", "std()", "std(${column})",
                        new StringInfo(
                                "Return the population standard deviation"))));

    }

    // Each template has a name, a displayed signature and a pattern whose ${...} parts are
    // template variables the user fills in. getSpecificFunctionsTemplates returns this list only
    // for servers at 5.7 or later.
    static final List<Template> JSON_FUNCTIONS = new ArrayList<>();
    static
    {
        Template[] templates = new Template[] {

                new SpecificFunctionTemplate("json_append", "json_append(jsonDoc, path, value)", "json_append(${jsonDoc}, ${path}, ${value})",
                        new StringInfo("Append data to JSON document")),
                new SpecificFunctionTemplate("json_array_append", "json_array_append(jsonDoc, path, value)",
                        "json_array_append(${jsonDoc}, ${path}, ${value})", new StringInfo("Append data to JSON document")),
                new SpecificFunctionTemplate("json_array", "json_array(value1, value2)", "json_array(${value1}, ${value2})",
                        new StringInfo("Create JSON array")),
                new SpecificFunctionTemplate("json_array_insert", "json_array_insert(jsonDoc, path, value)",
                        "json_array_insert(${jsonDoc}, ${path}, ${value})", new StringInfo("Insert into JSON array")),
                new SpecificFunctionTemplate("json_contains", "json_contains(jsonDoc, value,path)", "json_contains(${jsonDoc}, ${value}, ${path})",
                        new StringInfo("Whether JSON document contains specific object at path")),
                new SpecificFunctionTemplate("json_contains_path", "json_contains_path(jsonDoc, one_or_all, path)",
                        "json_contains_path(${jsonDoc}, ${one_or_all}, ${path})", new StringInfo("Whether JSON document contains any data at path")),
                new SpecificFunctionTemplate("json_depth", "json_depth(jsonDoc)", "json_depth(${jsonDoc})",
                        new StringInfo("Maximum depth of JSON document")),
                new SpecificFunctionTemplate("json_extract", "json_extract(jsonDoc, path)", "json_extract(${jsonDoc}, ${path})",
                        new StringInfo("Return data from JSON document")),
                new SpecificFunctionTemplate("json_insert", "json_insert(jsonDoc, path, value)", "json_insert(${jsonDoc}, ${path}, ${value})",
                        new StringInfo("Insert data into JSON document")),
                new SpecificFunctionTemplate("json_keys", "json_keys(jsonDoc, path)", "json_keys(${jsonDoc}, ${path})",
                        new StringInfo("Array of keys from JSON document")),
                new SpecificFunctionTemplate("json_length", "json_length(jsonDoc, path)", "json_length(${jsonDoc}, ${path})",
                        new StringInfo("Number of elements in JSON document")),
                new SpecificFunctionTemplate("json_merge", "json_merge(jsonDoc1, jsonDoc2)", "json_merge(${jsonDoc1}, ${jsonDoc2})",
                        new StringInfo("Merge JSON documents")),
                new SpecificFunctionTemplate("json_object", "json_object(key1, value1)", "json_object(${key1}, ${value1})",
                        new StringInfo("Create JSON object")),
                new SpecificFunctionTemplate("json_quote", "json_quote(value)", "json_quote(${value})",
                        new StringInfo("Quote JSON document")),
                new SpecificFunctionTemplate("json_remove", "json_remove(jsonDoc, path)", "json_remove(${jsonDoc}, ${path})",
                        new StringInfo("Remove data from JSON document")),
                new SpecificFunctionTemplate("json_search", "json_search(jsonDoc, one_or_all, string)",
                        "json_search(${jsonDoc}, ${one_or_all}, ${string})", new StringInfo("Path to value within JSON document")),
                new SpecificFunctionTemplate("json_set", "json_set(jsonDoc, path, value)", "json_set(${jsonDoc}, ${path}, ${value})",
                        new StringInfo("Insert or update data in JSON document")),
                new SpecificFunctionTemplate("json_type", "json_type(value)", "json_type(${value})",
                        new StringInfo("Type of JSON value")),
                new SpecificFunctionTemplate("json_unquote", "json_unquote(value)", "json_unquote(${value})",
                        new StringInfo("Unquote JSON value")),
                new SpecificFunctionTemplate("json_valid", "json_valid(value)", "json_valid(${value})",
                        new StringInfo("Whether JSON value is valid"))
        };

        JSON_FUNCTIONS.addAll(Arrays.asList(templates));
    }
    // Holds one type template for each data type the MySQL type helper reports.
    // getSystemTypesTemplates returns this same list instance on every call.
    static final List<Template> SQL_TYPES = new ArrayList<>();
    static
    {
        for (DbDataType type : AbstractMySqlDataTypeHelper.getAllTypes())
        {
            // Type names are upper-cased for the template name, so a type named "varchar" is
            // offered as "VARCHAR".
            SQL_TYPES.add(new TypeTemplate(type.getName().toUpperCase(), TemplatePriority.MAIN_NORMAL));
        }
    }

    // These are the lowest server versions that get the -> and ->> operators in
    // getSpecificOperatorTemplates. The check is constant.compareTo(serverVersion) <= 0, which
    // holds when the server is at or above the constant.
    private static final Version JSON_EXTRACT_VERSION = new Version(5, 7, 9);
    private static final Version JSON_EXTUNQ_VERSION = new Version(5, 7, 13);

    public static IPlatformSpecificContentAssistProvider getInstance()
    {
        return instance;
    }

    @Override
    public List<IDboCollection<?>> getBuiltInFunctions(IConnector cn)
    {
        // MySQL contributes no built-in function collections, so each call returns a new empty
        // list.
        return new ArrayList<>();
    }

    @Override
    public List<Template> getSpecificFunctionsTemplates(IConnector cn)
    {
        // A null connector, or a connector with no version yet, gets an empty list rather than the
        // JSON functions.
        if (cn != null)
        {
            Version version = cn.getVersion();
            if (version != null)
            {
                // Only major and minor are checked; the patch level is ignored. Worked cases:
                // 5.6.40 gives major 5 and minor 6, so the list is empty; 5.7.0 passes because
                // minor is above 6; 8.0.x passes because major is above 5.
                int major = version.major;
                int minor = version.minor;
                // JSON functions are available since MySQL 5.7
                if (major > 5 || (major == 5 && minor > 6))
                {
                    return Collections.unmodifiableList(MySqlContentAssistProvider.JSON_FUNCTIONS);
                }
            }
        }
        return Collections.emptyList();
    }

    @Override
    public List<IDboCollection<?>> getBuiltInPackages(IConnector cn)
    {
        return new ArrayList<>();
    }

    @Override
    public List<Template> getAggregateFunctionsTemplates()
    {
        return Collections.unmodifiableList(MySqlContentAssistProvider.AGGREGATE_FUNCTIONS);
    }

    @Override
    public List<Template> getSystemTypesTemplates()
    {
        return SQL_TYPES;
    }

    @Override
    public List<Template> getSystemExceptionsTemplates()
    {
        return Collections.emptyList();
    }

    @Override
    public Collection<JsonKey> getJsonKeys(ICompletionProposalInfo info, IColumn column)
    {
        // A schema provider is built for this column and asked for its result, passing an empty
        // list.
        MySqlColumnJsonSchemaProvider columnProvider = new MySqlColumnJsonSchemaProvider(column);

        JsonSchemaProviderResult result = columnProvider.getResult(new ArrayList<>());

        // If the result is ready, its keys are returned, or an empty collection when they are
        // null.
        if (result.isReady())
        {
            Collection<JsonKey> keys = result.getKeys();
            if (keys != null)
            {
                return keys;
            }
            return Collections.emptyList();
        }

        // If the result is not ready, the collection it still depends on is registered with the
        // proposal info as critical loading. This only happens when that collection exists and is
        // not loaded yet. An empty collection is returned either way for this call.
        IDboCollection<?> collection = result.getNotLoadedCollection();
        if (collection != null && !collection.isLoaded())
        {
            info.addToLoadingCritical(collection, true, "Loading JSON keys...");
        }
        return Collections.emptyList();

    }

    @Override
    public Collection<Template> getSpecificOperatorTemplates(String prefix, IColumn c)
    {
        List<Template> templates = new ArrayList<>();

        // A null column gives an empty set, before any version lookup. This assumes every non-null
        // column has a connector.
        if (c == null)
        {
            return Collections.emptySet();
        }
        Version connectorVersion = c.getConnector().getVersion();
        // Worked case: a 5.7.10 server gets "->" but not "->>", and a 5.7.13 server gets both.
        // Both operators are built with the caller's prefix.
        if (JSON_EXTRACT_VERSION.compareTo(connectorVersion) <= 0)
            templates.add(new OperatorTemplate("->", prefix));

        if (JSON_EXTUNQ_VERSION.compareTo(connectorVersion) <= 0)
            templates.add(new OperatorTemplate("->>", prefix));

        return templates;
    }

    @Override
    public boolean canBeCallableOverloaded()
    {
        return false;
    }

    @Override
    public Set<DataTypeObject> getDataTypes(String functionName, int paramPosition)
    {
        // Per-parameter data type information comes entirely from JsonFunctionsUtil, looked up by
        // function name and parameter position.
        return JsonFunctionsUtil.getDataTypes(functionName, paramPosition);
    }

    @Override
    public PositionObject[] getPositionObjects(String functionName, int paramPosition)
    {
        PositionObject[] objects = JsonFunctionsUtil.getPositionObjects(functionName, paramPosition);
        // When the helper returns an empty array, the interface's shared EMPTY_POSITION_OBJECTS
        // constant is returned in its place. A non-empty array is passed through as is.
        if (objects.length > 0)
        {
            return objects;
        }
        else
        {
            return EMPTY_POSITION_OBJECTS;
        }
    }

    @Override
    public Collection<Template> getPlSqlTemplates()
    {
        // FeatureSupport is found through the workbench's Eclipse context, so this needs a running
        // workbench.
        IEclipseContext context = PlatformUI.getWorkbench().getService(IEclipseContext.class);
        FeatureSupport featureSupport = context.get(FeatureSupport.class);

        // If IntelliSense is not available for MySQL, no procedure templates are offered at all.
        if (!featureSupport.isFeatureAvailable(Feature.INTELLISENSE, DatabaseSystem.MYSQL))
        {
            return Collections.emptyList();
        }

        // Only templates whose context type id is the MySQL procedure context are kept. They are
        // collected into a Set, so equal templates collapse into one and store order is not kept.
        return Arrays.stream(ToadextUiPlugin.getDefault().getTemplateStore().getTemplates()).filter(t -> {
            return "com.raldaro.toad.MySqlProcedureTemplateContext".equals(t.getContextTypeId());
        }).collect(Collectors.toSet());
    }

    @Override
    public Collection<Template> getSqlTemplates()
    {
        IEclipseContext context = PlatformUI.getWorkbench().getService(IEclipseContext.class);
        FeatureSupport featureSupport = context.get(FeatureSupport.class);

        // This uses the same feature gate as getPlSqlTemplates. Without MySQL IntelliSense the
        // result is empty.
        if (!featureSupport.isFeatureAvailable(Feature.INTELLISENSE, DatabaseSystem.MYSQL))
        {
            return Collections.emptyList();
        }

        // Both the generic SQL context and the MySQL SQL context are accepted, so shared SQL
        // templates appear next to MySQL-only ones.
        return Arrays.stream(ToadextUiPlugin.getDefault().getTemplateStore().getTemplates()).filter(t -> {
            return "com.raldaro.toad.SqlTemplateContext".equals(t.getContextTypeId()) || "com.raldaro.toad.MySqlTemplateContext".equals(t.getContextTypeId());
        }).collect(Collectors.toSet());
    }

    @Override
    public List<IDboCollection<?>> getUsers(IConnector cn)
    {
        List<IDboCollection<?>> users = new ArrayList<>();
        // Unlike getSpecificFunctionsTemplates, this does not check cn for null. A connector with
        // no model yet gives an empty list; otherwise the list holds that model's USER collection.
        IDbModel dbModel = cn.getModel();
        if (dbModel != null)
        {
            IDboCollection<? extends IDbo> c = dbModel.getCollection(ModelType.USER);
            users.add(c);
        }
        return users;
    }

    @Override
    public List<IDboCollection<?>> getRoles(IConnector cn)
    {
        // MySQL roles are not offered, so the result is always the immutable empty list.
        return Collections.emptyList();
    }

    @Override
    public String getPatternName(IDbo dbo, boolean withParent)
    {
        // Index names are always used without their parent
        if (dbo instanceof IIndex)
        {
            // For an index, the withParent argument is ignored.
            return dbo.getScriptName(false);
        }
        else
        {
            return dbo.getScriptName(withParent);
        }
    }
}
