/*
 * Supplies PostgreSQL content assist from one shared instance. Static template lists are built
 * once when the class initializes: the default aggregates plus PostgreSQL ones, and the PostgreSQL
 * 10 type container's type names plus INT and INT[]. SQL and PL/SQL templates are filtered by
 * context id from the plugin's template store, and only when the INTELLISENSE feature is
 * available. User and role collections come from the connector's model. Many of the other hooks
 * return empty collections, and the static lists are handed out directly, so they act as state
 * shared by every caller.
 */
package com.raldaro.toad.postgre.ui;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.json.JsonKey;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.FilteredCollection;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.postgre.core.type.Pg10DataTypeContainer;
import com.raldaro.toad.postgre.model.PgRole;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.contentassist.DataTypeObject;
import com.raldaro.toad.ui.contentassist.ICompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.IPlatformSpecificContentAssistProvider;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.contentassist.computer.IContentAssistDefaultTemplates;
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
 * Single shared provider of PostgreSQL content-assist templates and object collections, exposed
 * through getInstance.
 */
public class PgSqlContentAssistProvider implements IPlatformSpecificContentAssistProvider, IContentAssistDefaultTemplates {
    private static final PgSqlContentAssistProvider instance = new PgSqlContentAssistProvider();
    /**
     * Aggregate templates offered to the user, filled once in the static block: the defaults
     * first, then the PostgreSQL-specific entries, so list order keeps the defaults ahead of the
     * additions.
     */
    final static List<Template> AGGREGATE_FUNCTIONS = new ArrayList<>();
    /**
     * Type-name templates, filled in the static block from the type container, with two fixed
     * entries appended last.
     */
    final static List<Template> SQL_TYPES = new ArrayList<>();

    static {
        // DEFAULT_AGGREGATE_FUNCTIONS is used unqualified and the class extends no other type, so
        // it comes from an implemented interface; its entries lead the list.
        AGGREGATE_FUNCTIONS.addAll(DEFAULT_AGGREGATE_FUNCTIONS);
        // Each template gets a name, a display description, a pattern and quick-doc text; in the
        // JFace template syntax each ${...} variable becomes an editable placeholder, so
        // string_agg inserts string_agg(${expr1},${expr2}) with two placeholders to fill.
        AGGREGATE_FUNCTIONS.addAll(Arrays.asList(
        		new AggregateFunctionTemplate("array_agg", "array_agg(expr)", "array_agg(${expr})", new StringInfo("Input values, including nulls, concatenated into an array")),
                new AggregateFunctionTemplate("bit_and", "bit_and(expr)", "bit_and(${expr})", new StringInfo("The bitwise AND of all non-null input values, or null if none")),
                new AggregateFunctionTemplate("bit_or", "bit_or(expr)", "bit_or(${expr})", new StringInfo("The bitwise OR of all non-null input values, or null if none")),
                new AggregateFunctionTemplate("bool_and", "bool_and(expr)", "bool_and(${expr})", new StringInfo("True if all input values are true, otherwise false")),
                new AggregateFunctionTemplate("bool_or", "bool_or(expr)", "bool_or(${expr})", new StringInfo("True if at least one input value is true, otherwise false")),
                new AggregateFunctionTemplate("every", "every(expr)", "every(${expr})", new StringInfo("True if all input values are true, otherwise false")),
                new AggregateFunctionTemplate("string_agg", "string_agg(expr1,expr2)", "string_agg(${expr1},${expr2})", new StringInfo("Input values concatenated into a string, separated by delimiter")),
                new AggregateFunctionTemplate("xmlagg", "xmlagg(expr)", "xmlagg(${expr})", new StringInfo("Concatenation of XML values")),
                new AggregateFunctionTemplate("regr_avgx", "regr_avgx(expr1,expr2)", "regr_avgx(${expr1},${expr2})", new StringInfo("Average of the independent variable")),
                new AggregateFunctionTemplate("regr_avgy", "regr_avgy(expr1,expr2)", "regr_avgy(${expr1},${expr2})", new StringInfo("Average of the dependent variable")),
                new AggregateFunctionTemplate("regr_count", "regr_count(expr1,expr2)", "regr_count(${expr1},${expr2})", new StringInfo("Number of input rows in which both expressions are nonnull")),
                new AggregateFunctionTemplate("regr_intercept", "regr_intercept(expr1,expr2)", "regr_intercept(${expr1},${expr2})", new StringInfo("Y-intercept of the least-squares-fit linear equation determined by the (X, Y) pairs")),
                new AggregateFunctionTemplate("regr_r2", "regr_r2(expr1,expr2)", "regr_r2(${expr1},${expr2})", new StringInfo("Square of the correlation coefficient")),
                new AggregateFunctionTemplate("regr_slope", "regr_slope(expr1,expr2)", "regr_slope(${expr1},${expr2})", new StringInfo("Slope of the least-squares-fit linear equation determined by the (X, Y) pairs")),
                new AggregateFunctionTemplate("regr_sxx", "regr_sxx(expr1,expr2)", "regr_sxx(${expr1},${expr2})", new StringInfo("Sum(X^2) - sum(X)^2/N (\"sum of squares\" of the independent variable)")),
                new AggregateFunctionTemplate("regr_sxy", "regr_sxy(expr1,expr2)", "regr_sxy(${expr1},${expr2})", new StringInfo("Sum(X*Y) - sum(X) * sum(Y)/N (\"sum of products\" of independent times dependent variable)")),
                new AggregateFunctionTemplate("regr_syy", "regr_syy(expr1,expr2)", "regr_syy(${expr1},${expr2})", new StringInfo("Sum(Y^2) - sum(Y)^2/N (\"sum of squares\" of the dependent variable)"))
        ));

        // Adds one upper-cased type template for each type the PostgreSQL 10 type container knows
        // about.
        for (DbDataType type : Pg10DataTypeContainer.getInstance().getTypes()) {
            // Upper-casing turns a container type named varchar into the template VARCHAR, and
            // every type shares priority MAIN_NORMAL.
            SQL_TYPES.add(new TypeTemplate(type.getName().toUpperCase(), TemplatePriority.MAIN_NORMAL));
        }

        // INT and INT[] are added explicitly on top of the container's types; if the container
        // also lists INT, it appears twice.
        SQL_TYPES.add(new TypeTemplate("INT", TemplatePriority.MAIN_NORMAL));
        SQL_TYPES.add(new TypeTemplate("INT[]", TemplatePriority.MAIN_NORMAL));
    }

    /**
     * Package-private accessor for the eagerly created instance; class initialization, including
     * the static block, completes before this static method can run, so both lists are filled by
     * the time it returns.
     */
    static IPlatformSpecificContentAssistProvider getInstance() {
        return instance;
    }

    @Override
    public List<IDboCollection<?>> getBuiltInFunctions(IConnector cn) {
        // A fresh empty mutable list on each call, so no built-in function collections are offered
        // and a caller adding to it affects no one else.
        return new ArrayList<>();
    }

    @Override
    public List<IDboCollection<?>> getBuiltInPackages(IConnector cn) {
        // Same as built-in functions: a new empty list each call, so no built-in package
        // collections are offered.
        return new ArrayList<>();
    }

    @Override
    public List<Template> getAggregateFunctionsTemplates() {
        // Hands out the shared static list itself, so a caller that changes it changes what every
        // later call returns.
        return AGGREGATE_FUNCTIONS;
    }

    @Override
    public List<Template> getSystemTypesTemplates() {
        // Also the shared static list, with the same effect as for aggregates: changes made by one
        // caller show up in later calls.
        return SQL_TYPES;
    }
    
    @Override
    public List<Template> getSystemExceptionsTemplates() {
        // An immutable empty list, so no system exception templates are offered and a caller
        // cannot add to the result.
        return Collections.emptyList();
    }

    @Override
    public List<Template> getSpecificFunctionsTemplates(IConnector cn) {
        return Collections.emptyList();
    }

    @Override
    public Collection<JsonKey> getJsonKeys(ICompletionProposalInfo info, IColumn column) {
        return Collections.emptyList();
    }

    @Override
    public Collection<Template> getSpecificOperatorTemplates(String operator, IColumn column) {
        return Collections.emptySet();
    }

    @Override
    public boolean canBeCallableOverloaded() {
        // Always true for PostgreSQL, independent of any connection or object.
        return true;
    }

    @Override
    public Set<DataTypeObject> getDataTypes(String functionName, int paramPosition) {
        return Collections.emptySet();
    }

    @Override
    public PositionObject[] getPositionObjects(String name, int paramPosition) {
        // EMPTY_POSITION_OBJECTS is an unqualified constant from an implemented interface; the
        // same value is returned for every name and parameter position.
        return EMPTY_POSITION_OBJECTS;
    }

    @Override
    public Collection<Template> getPlSqlTemplates() {
        // Without the INTELLISENSE feature for PostgreSQL no PL/SQL templates are offered at all.
        FeatureSupport featureSupport = PlatformUI.getWorkbench()
                .getService(IEclipseContext.class).get(FeatureSupport.class);
        // The feature service is looked up from the workbench context on every call, so a change
        // in feature availability takes effect on the next request.
        if (!featureSupport.isFeatureAvailable(Feature.INTELLISENSE, DatabaseSystem.POSTGRESQL)) {
            return Collections.emptyList();
        }
        // Accepts both the generic PL/SQL context and the PostgreSQL-specific one; collecting into
        // a set removes duplicate Template instances.
        return Arrays.stream(ToadextUiPlugin.getDefault().getTemplateStore().getTemplates())
                        .filter(t -> "com.raldaro.toad.PlSqlTemplateContext".equals(t.getContextTypeId()) || "com.raldaro.toad.PostgreSQLPlSqlTemplateContext".equals(t.getContextTypeId()))
                        .collect(Collectors.toSet());
    }
    
    @Override
    public Collection<Template> getSqlTemplates() {
        FeatureSupport featureSupport = PlatformUI.getWorkbench()
                .getService(IEclipseContext.class).get(FeatureSupport.class);
        // Looked up fresh per call, like the PL/SQL gate; when the feature is missing, an
        // immutable empty list is returned rather than a set.
        if (!featureSupport.isFeatureAvailable(Feature.INTELLISENSE, DatabaseSystem.POSTGRESQL)) {
            // Returning here skips reading the template store at all.
            return Collections.emptyList();
        }
        // Same feature gate as the PL/SQL list, but matches the generic and PostgreSQL-specific
        // SQL context ids.
        return Arrays.stream(ToadextUiPlugin.getDefault().getTemplateStore().getTemplates())
                        .filter(t -> "com.raldaro.toad.SqlTemplateContext".equals(t.getContextTypeId()) || "com.raldaro.toad.PostgreSQLTemplateContext".equals(t.getContextTypeId()))
                        .collect(Collectors.toSet());
    }
    
    @Override
    public List<IDboCollection<?>> getUsers(IConnector cn) {
        // A new list per call that ends up holding either nothing or the single filtered
        // collection.
        List<IDboCollection<?>> users = new ArrayList<>();
        // A connector with no model yields an empty list, not null.
        IDbModel dbModel = cn.getModel();

        if (dbModel != null) {
            // The ROLE collection from the model, typed to PgRole by this assignment.
            IDboCollection<PgRole> roles = dbModel.getCollection(ModelType.ROLE);
            // Users are the roles whose hasLogin is true; the filter casts each entry to PgRole.
            IDboCollection<? extends IDbo> c = new FilteredCollection(roles, role -> ((PgRole) role).hasLogin());
            // The only entry added: the login-filtered view over all roles, as opposed to the
            // unfiltered collection getRoles returns.
            users.add(c);
        }
        return users;
    }

    @Override
    public List<IDboCollection<?>> getRoles(IConnector cn) {
        // Same shape as getUsers: empty when the connector has no model, otherwise exactly one
        // collection.
        List<IDboCollection<?>> users = new ArrayList<>();
        IDbModel dbModel = cn.getModel();
        
        if (dbModel != null) {
            // Roles include every role, whether or not it can log in.
            users.add(dbModel.getCollection(ModelType.ROLE));
        }
        // Returns the list even when empty, so callers never receive null from this method.
        return users;
    }

    @Override
    public String getPatternName(IDbo dbo, boolean withParent) {
        // Delegates to the object's own script name with withParent passed through unchanged;
        // nothing PostgreSQL-specific is added here.
        return dbo.getScriptName(withParent);
    }
}
