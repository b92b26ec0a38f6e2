/*
 * Builds the content-assist proposals that refer to database and script objects at the caret. The
 * parsing state in inherited fields such as info, statementPosition, prefixedModels and containers
 * decides the proposals. Calls go through collectTemplates, which takes one of two paths: with a
 * dotted prefix it walks each prefixed model through collectPrefixTemplates; without one it
 * gathers subclass-specific, keyword and per-container object templates, then schemas, users and
 * roles. collectObjectTemplates maps each expected PositionObject to model types or script
 * identifiers, and getModelTemplates and getSynonymTemplates turn loaded model objects into
 * templates. The shared sets alreadyProposedModels and alreadyProposedStrings keep an object from
 * being proposed twice in one run.
 */
package com.raldaro.toad.ui.contentassist.computer;

import com.raldaro.toad.core.ConnectorPreference;
import com.raldaro.toad.core.IDbModel;
import com.raldaro.toad.json.JsonKey;
import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.FilteredCollection;
import com.raldaro.toad.model.IBody;
import com.raldaro.toad.model.ICollection;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.ICompilable;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IFunction;
import com.raldaro.toad.model.IModelFilter;
import com.raldaro.toad.model.IPackageMethodFilters;
import com.raldaro.toad.model.IProcedure;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.IRoutine;
import com.raldaro.toad.model.ISpec;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.model.LoadingCollectionsObject;
import com.raldaro.toad.model.ModelName;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.qp5.ExpectedToken;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IMessageInfo;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.qp5.compound.ParameterType;
import com.raldaro.toad.qp5.compound.ParsedCursor;
import com.raldaro.toad.qp5.compound.ParsedException;
import com.raldaro.toad.qp5.compound.ParsedFunction;
import com.raldaro.toad.qp5.compound.ParsedParameter;
import com.raldaro.toad.qp5.compound.ParsedProcedure;
import com.raldaro.toad.qp5.compound.ParsedVariable;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.contentassist.IPlatformSpecificContentAssistProvider;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.contentassist.computer.common.DefaultParts;
import com.raldaro.toad.ui.contentassist.preprocess.AliasModelMapCreator;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;
import com.raldaro.toad.ui.contentassist.preprocess.ScriptIdentifiersResolver;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.AbstractSqlTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.FolderTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.KeywordTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.ScriptExceptionTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.ScriptRoutineTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.SqlModelTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.SqlStoreTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.SqlTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.VariableTemplate;
import com.raldaro.toad.ui.sourceviewer.json.JsonKeyTemplate;
import com.raldaro.toad.util.string.CommaSeparatedList;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.text.templates.Template;

public abstract class AbstractModelCompletionProposalComputer extends AbstractCompletionProposalComputer
{
    /**
     * Built once in the constructor and never replaced. When it is null, isActive always returns
     * false and doCollectKeywordTemplates proposes no keywords.
     */
    private final ComputerActivationCriteria criteria;

    /**
     * createActivationCriteria is called here, before any subclass field initializer has run, so
     * implementations must not depend on subclass instance fields.
     */
    public AbstractModelCompletionProposalComputer()
    {
        this.criteria = createActivationCriteria();
    }

    /**
     * True while the proposal last applied was a folder template. isActive then turns this
     * computer off so folder navigation is not mixed with object proposals.
     */
    protected boolean isFolderTemplateAssist()
    {
        return info.lastTemplate != null && info.lastTemplate instanceof FolderTemplate;
    }

    @Override
    public boolean isActive()
    {
        // Every guard must pass before the criteria are consulted. The null check on info comes
        // first because isValidParts and isFolderTemplateAssist both dereference it.
        if (info != null && info.isValid() && isValidParts() && criteria != null && !isFolderTemplateAssist())
            return criteria.match(info);
        return false;
    }

    /**
     * Subclasses can override this to accept other Parts implementations. By default only
     * DefaultParts activates the computer.
     */
    protected boolean isValidParts()
    {
        return (info.getParts() instanceof DefaultParts);
    }

    protected Template createModelTemplate(IDbo model, PositionObject object)
    {
        // Postfix and priority come from the statement position for this object kind, so the same
        // model can be inserted differently in different clauses.
        boolean autoAssist = isAutoAssist(object);
        String postFix = statementPosition.getPostfix(object);
        TemplatePriority priority = statementPosition.getTemplatePriority(object);

        ISynonym synonym = null;
        IDbo tmpModel = null;
        // A synonym is resolved to its target (getDBO(false)) only to choose the template kind.
        // The template still carries the synonym itself and shows the synonym's name.
        if(model instanceof ISynonym)
        {
            synonym = (ISynonym) model;
            tmpModel = synonym.getDBO(false);
        }
        else
        {
            tmpModel = model;
        }

        String templatePrefix = getTemplatePrefix();
        // With a dotted prefix, getTemplatePrefix returns the prefixed model's pattern name plus
        // punctuation. For example, after "HR." a table EMP gets the template name "HR.EMP" while
        // the description stays "EMP".
        String name = templatePrefix + model.getName();
        String description = model.getName();
        String pattern = getPatternName(model);
        pattern += postFix;

        // Stand-alone functions and procedures get a parameterized template. Package specs and
        // bodies also implement IRoutine but are excluded so they are inserted as plain names.
        if(tmpModel instanceof IRoutine && !(tmpModel instanceof IBody || tmpModel instanceof ISpec))
        {
            return createRoutineTemplate((IRoutine) tmpModel, name, pattern, description, postFix, priority);
        }
        SqlModelTemplate t = new SqlModelTemplate(model, name, description, pattern, "", priority);
        t.setAutoAssist(autoAssist);
        return t;
    }

    /**
     * Rebuilds the description and pattern with the routine's own argument list. Any parenthesised
     * text already present is cut off first, so parameters are never listed twice.
     */
    protected Template createRoutineTemplate(IRoutine model, String name, String patternText, String descriptionText, String patternPostfix, TemplatePriority priority)
    {
        String description = descriptionText;
        String pattern = patternText;

        // The quote check reads the pattern, not the description, so a quoted pattern also leaves
        // the description untouched.
        if(description.contains("(") && description.contains(")") && !pattern.contains("\""))
        {
            // we add paremeters after name of routine, we need to remove original parameters
            // if they exists, because we store no datatype here
            int bracketIndex = description.indexOf('(');

            // An index of 0 (text starting with '(') is left as is, so only text after a real name
            // is truncated. For example, "GET_RATE(x)" becomes "GET_RATE", and the parameter
            // string is then appended.
            if(bracketIndex > 0)
            {
                description = description.substring(0, bracketIndex);
            }
        }

        description += model.getParameterString(true);

        if(model instanceof IFunction)
        {
            // A function without a return argument is described as "NAME(...) : UNKNOWN" instead
            // of failing.
            String dataType = ((IFunction) model).getReturnArgument() != null ? ((IFunction) model).getReturnArgument().getDataType() : "UNKNOWN";
            description += " : " + dataType;
        }

        // Applies the same bracket cut to the pattern. A quoted identifier may legitimately
        // contain parentheses, so it is not touched.
        if(pattern.contains("(") && pattern.contains(")") && !pattern.contains("\""))
        {
            // we add paremeters after name of routine, we need to remove original parameters
            // if they exists, because we store no datatype here
            int bracketIndex = pattern.indexOf('(');
            if(bracketIndex > 0)
            {
                pattern = pattern.substring(0, bracketIndex);
            }
        }

        if(canAddParameters())
        {
            // Each argument becomes a ${name} template variable in a comma-separated list after
            // the routine name. Arguments at position 0 or without a name are skipped. A '$'
            // inside an argument name is replaced by the template prefix so it cannot start a new
            // variable.
            CommaSeparatedList pttrn = new CommaSeparatedList(replacePatternDollar(pattern));

            for(RoutineArgument parameter : model.getRoutineArguments())
            {
                if(parameter.getPosition() != 0 && parameter.getName() != null)
                    pttrn.append("${",
                                 parameter.getName().toLowerCase().replace("$", getTemplatePrefix()),
                                 "}");
            }
            // The postfix is appended only when parameters were added. Otherwise the pattern keeps
            // whatever it already had.
            pattern = pttrn.toString() + patternPostfix;
        }
        // Falls back to LOW when the statement position gives no priority for this object.
        TemplatePriority templatePriority = priority == null ? TemplatePriority.LOW : priority;

        // Invalid compiled objects are moved one priority step down, so valid routines sort ahead
        // of broken ones with the same name.
        if(model instanceof ICompilable && !((ICompilable) model).isValid())
        {
            templatePriority = templatePriority.previous();
        }

        SqlModelTemplate t = new SqlModelTemplate(model, name, description, pattern, false, "", templatePriority);
        t.setAutoAssist(autoAssist);
        return t;
    }

    /**
     * Reads currentPositionObject, which collectObjectTemplates sets while it loops. Outside that
     * loop the value may come from the previous object kind.
     */
    private boolean canAddParameters()
    {
        // When only a routine name is expected, as in a CREATE or DROP, parameters are added only
        // if the platform allows overloaded callables, since the signature then tells overloads
        // apart.
        if(currentPositionObject == PositionObject.FUNCTION_NAME
            || currentPositionObject == PositionObject.PROCEDURE_NAME)
            return getSpecificContentAssistProvider().canBeCallableOverloaded();
        return true;
    }

    protected List<Template> getSchemaTemplates(TemplatePriority priority)
    {
        List<Template> templates = new ArrayList<Template>();
        // nothing to propose after a container prefix
        if(prefixedModel instanceof IDboContainer)
            return templates;

        // Schemas are listed only with no prefix at all. A prefixed model that is not a container
        // also produces an empty list.
        if(prefixedModel == null)
        {
            IDbModel dbModel = getConnector().getModel();
            if(dbModel != null)
            {
                // The top-level CONTAINER collection of the connection's model holds the schemas.
                // With no model loaded, the result is empty.
                IDboCollection<? extends IDbo> c = dbModel.getCollection(ModelType.CONTAINER);
                templates.addAll(getModelTemplates(c, "Loading...", PositionObject.SCHEMA));
            }
        }
        return templates;
    }

    protected List<Template> getUserTemplates()
    {
        List<Template> templates = new ArrayList<Template>();
        // One collection per user source returned by the platform provider. Each is loaded and
        // filtered through getModelTemplates, so users already proposed are skipped.
        for(IDboCollection<? extends IDbo> c : getSpecificContentAssistProvider().getUsers(getConnector()))
        {
            templates.addAll(getModelTemplates(c, "Loading...", PositionObject.USER));
        }
        return templates;
    }

    protected List<Template> getRoleTemplates()
    {
        List<Template> templates = new ArrayList<Template>();
        // Same flow as getUserTemplates, for roles.
        for(IDboCollection<? extends IDbo> c : getSpecificContentAssistProvider().getRoles(getConnector()))
        {
            templates.addAll(getModelTemplates(c, "Loading...", PositionObject.ROLE));
        }
        return templates;
    }

    /**
     * Returns an alias not yet in set. The order of preference is the typed prefix, then an alias
     * cached by the plugin for this script name, then the first letter of the name in lower case
     * plus a counter. For example, with "EMPLOYEES" and set {"e"}, count 0 gives "e", which is
     * taken, so the recursive call with count 1 returns "e1".
     */
    protected String createAlias(String scriptName, Set<String> set, int startCount)
    {
        int count = startCount;
        // The typed prefix is only used when there is no dotted prefix, so a qualifier like "HR."
        // never becomes an alias.
        if(prefixedModel == null && !Str.isEmpty(cleanPrefix) && !set.contains(cleanPrefix))
            return cleanPrefix;

        // alias proposed at another place?
        String cachedAlias = ToadextUiPlugin.getDefault().getAlias(scriptName);
        if(cachedAlias != null && !set.contains(cachedAlias))
            return cachedAlias;

        StringBuilder b = new StringBuilder();
        // Only the first letter is kept. Digits, quotes and underscores before it are skipped.
        for(char ch : scriptName.toCharArray())
        {
            if(Character.isLetter(ch))
            {
                b.append(ch);
                break;
            }
        }
        // A name with no letters falls back to "a", giving "a", "a1", "a2", and so on.
        if(b.length() == 0)
            b.append("a");

        String alias = (count == 0) ? b.toString().toLowerCase() : b.toString().toLowerCase() + count;
        // Recursion ends because each call raises the counter and set is finite. Each call checks
        // the prefix and the cached alias again, but those were already rejected against the same
        // set.
        if(set.contains(alias))
        {
            count++;
            alias = createAlias(scriptName, set, count);
        }
        return alias;
    }

    /**
     * Hook for subclasses. Its templates come first in the no-prefix path.
     */
    protected List<Template> doCollectSpecificTemplates()
    {
        return Collections.emptyList();
    }

    @Override
    protected final List<Template> collectTemplates()
    {
        // The early return happens when the position is UNKNOWN or null.
        if(statementPosition == IStatementPosition.UNKNOWN || statementPosition == null)
            return Collections.emptyList();
        // prepareComputerObjects must run before any collection, since it fills the containers and
        // models the steps below read.
        prepareComputerObjects();
        if(statementPosition instanceof StatementPosition)
        {
            ((StatementPosition) statementPosition).removeInvalidObjects(info.dataTypes);
        }
        List<Template> templates = new ArrayList<Template>();

        if(!Str.isEmpty(cleanPrefix))
        {
            // With a dotted prefix only prefix-based proposals are made. Keywords and schema-level
            // objects are not mixed in.
            collectPrefixedTemplates(templates, cleanPrefix);
        }
        else
        {
            templates.addAll(doCollectSpecificTemplates());

            templates.addAll(doCollectKeywordTemplates());

            // Keywords are still returned when no object kind is expected at this position.
            if(statementPosition.getObjects().isEmpty())
                return templates;

            // The shared containers list is filled with a placeholder, so the loop below runs
            // once. Cases that do not depend on a container, such as script variables or keywords,
            // still produce templates.
            if(containers.isEmpty())
            {
                containers.add(IDboContainer.EMPTY);
            }

            for(IDboContainer c : containers)
            {
                templates.addAll(collectObjectTemplates(c, false));
            }

            // Schemas, users and roles come after the container objects. Because getModelTemplates
            // skips models already proposed, a model listed earlier is not repeated here.
            if(statementPosition.contains(PositionObject.SCHEMA))
            {
                templates.addAll(getSchemaTemplates(TemplatePriority.LOWEST));
            }

            if(statementPosition.contains(PositionObject.USER))
            {
                templates.addAll(getUserTemplates());
            }

            if(statementPosition.contains(PositionObject.ROLE))
            {
                templates.addAll(getRoleTemplates());
            }
        }

        return templates;
    }

    /**
     * Visits each candidate model the dotted prefix may refer to. prefixedModel stays set to the
     * last one afterwards, and getTemplatePrefix and createAlias read that value.
     */
    @Override
    protected void collectPrefixedTemplates(List<Template> templates, String dotPrefix)
    {
        for(IDbo model : prefixedModels)
        {
            prefixedModel = model;
            templates.addAll(collectPrefixTemplates(dotPrefix));
        }
    }

    /**
     * Maps each expected PositionObject to the model types to load from the given container and
     * the message shown while loading. Some cases add script or provider templates directly and
     * leave types empty, so they load nothing from the container.
     */
    protected final Collection<? extends Template> collectObjectTemplates(IDboContainer container, boolean isPrefixed)
    {
        List<Template> templates = new ArrayList<Template>();
        // Reset so canAddParameters sees no stale kind if there are no objects. The loop then
        // updates it for each kind.
        currentPositionObject = PositionObject.NOT_DEFINED;
        for(PositionObject object : statementPosition.getObjects())
        {
            currentPositionObject = object;
            ModelType[] types = new ModelType[0];
            String loadingMessage = "Loading database objects...";
            switch(object)
            {
                // INDEX_ON falls through to TABLE because an index is created on a table.
                case INDEX_ON:
                case TABLE:
                    types = new ModelType[] {ModelType.TABLE};
                    loadingMessage = "Looking for tables...";
                    break;
                case VIEW:
                    types = new ModelType[] {ModelType.VIEW};
                    loadingMessage = "Looking for tables...";
                    break;
                case MATERIALIZED_VIEW:
                    types = new ModelType[] {ModelType.MATERIALIZED_VIEW};
                    loadingMessage = "Looking for tables...";
                    break;
                case COLLATION:
                    types = new ModelType[] {ModelType.COLLATION};
                    loadingMessage = "Looking for collations...";
                    break;
                case CURSOR:
                    // Script cursors need no database lookup. types stays empty, so only the
                    // synonym step below can add more.
                    templates.addAll(collectScriptCursors());
                    break;
                case DOMAIN:
                    types = new ModelType[] {ModelType.DOMAIN};
                    loadingMessage = "Looking for domains...";
                    break;
                case DATABASE:
                    loadingMessage = "Looking for databases...";
                    // Databases always come from the connection's top-level model, not from the
                    // given container.
                    templates.addAll(getModelTemplates(getConnector().getModel().getCollection(ModelType.DATABASE), loadingMessage, PositionObject.DATABASE));
                    break;
                case FUNCTION:
                    // Built-in and script-defined functions are added before the stored ones. The
                    // shared sets then decide which duplicates survive.
                    templates.addAll(collectBuiltInFunctions());
                    templates.addAll(collectScriptFunctions());
                    types = new ModelType[] {ModelType.FUNCTION};
                    loadingMessage = "Looking for functions...";
                    break;
                // The _NAME kinds load only stored routines, without script or built-in entries.
                // canAddParameters treats these two kinds specially.
                case FUNCTION_NAME:
                    types = new ModelType[] {ModelType.FUNCTION};
                    loadingMessage = "Looking for functions...";
                    break;
                case AGGREGATE_FUNCTION:
                    templates.addAll(getSpecificContentAssistProvider().getAggregateFunctionsTemplates());
                    break;
                case AGGREGATE_IDENTIFIER:
                    types = new ModelType[] {ModelType.AGGREGATE};
                    loadingMessage = "Looking for aggregates...";
                    break;
                case PROCEDURE:
                    templates.addAll(collectScriptProcedures());
                    types = new ModelType[] {ModelType.PROCEDURE};
                    loadingMessage = "Looking for procedures...";
                    break;
                case PROCEDURE_NAME:
                    types = new ModelType[] {ModelType.PROCEDURE};
                    loadingMessage = "Looking for procedures...";
                    break;
                case PACKAGE:
                    templates.addAll(collectBuiltInPackages());
                    types = new ModelType[] {ModelType.PACKAGE};
                    loadingMessage = "Looking for packages...";
                    break;
                case TYPE:
                    templates.addAll(getInternalTypesTemplates());
                    types = new ModelType[] {ModelType.TYPE};
                    loadingMessage = "Looking for types...";
                    break;
                case ATTRIBUTE_TYPE:
                    templates.addAll(getInternalTypesTemplates());
                    break;
                case IN_ARGUMENT:
                    templates.addAll(getInArgumentTemplates());
                    break;
                case OUT_ARGUMENT:
                    templates.addAll(getOutArgumentTemplates());
                    break;
                case VARIABLE:
                    templates.addAll(getVariableTemplates());
                    break;
                case STATEMENT_ALLOWED:
                    // Every PL/SQL and SQL statement template from the provider is wrapped at LOW
                    // priority so statement snippets rank below object proposals.
                    for(Template t : getSpecificContentAssistProvider().getPlSqlTemplates())
                    {
                        templates.add(new SqlStoreTemplate(t, TemplatePriority.LOW));
                    }
                    for(Template t : getSpecificContentAssistProvider().getSqlTemplates())
                    {
                        templates.add(new SqlStoreTemplate(t, TemplatePriority.LOW));
                    }
                    break;
                case EXCEPTION:
                    templates.addAll(collectExceptions());
                    break;
                case TRIGGER:
                    // No loading message is set here, so the generic "Loading database objects..."
                    // text is shown.
                    types = new ModelType[] {ModelType.TRIGGER};
                    break;
                case TRIGGER_OBJECT:
                    types = new ModelType[] {ModelType.TRIGGER};
                    loadingMessage = "Looking for triggers...";
                    break;
                case SEQUENCE:
                    types = new ModelType[] {ModelType.SEQUENCE};
                    break;
                case SYNONYM:
                    types = new ModelType[] {ModelType.SYNONYM};
                    break;
                case PACKAGE_BODY:
                    types = new ModelType[] {ModelType.PACKAGE_BODY};
                    loadingMessage = "Looking for packages...";
                    break;
                case EVENT:
                    types = new ModelType[] {ModelType.EVENT};
                    loadingMessage = "Looking for events...";
                    break;
                case USER_DEFINED_TYPE:
                case USER_DEFINED_TYPE_BODY:
                    types = new ModelType[] {ModelType.TYPE};
                    loadingMessage = "Looking for types...";
                    break;
                case JSON_KEY:
                    templates.addAll(getJsonKeyTemplates());
                    break;
                case INDEX:
                    types = new ModelType[] {ModelType.INDEX};
                    break;
                case IN_OUT_ARGUMENT:
                    templates.addAll(getInOutArgumentTemplates());
                    break;
                default:
                    // Kinds not handled here go to the overload for subclasses. continue skips the
                    // type loop and the synonym step, so those kinds get no synonym proposals from
                    // this method.
                    templates.addAll(collectObjectTemplates(container, isPrefixed, object));
                    continue;
            }

            for(ModelType type : types)
            {
                // Uses the given container, which is the EMPTY placeholder in the no-prefix path
                // when no real container was found.
                templates.addAll(getModelTemplates(container.getCollection(type), loadingMessage, object));
            }

            // Only kinds that define a synonym filter get synonyms, and only synonyms whose
            // targets match that filter.
            IModelFilter<ISynonym> synonymFilter = object.getSynonymFilter();
            if(synonymFilter != null)
            {
                templates.addAll(getSynonymTemplates(container, synonymFilter, PositionObject.SYNONYM));
            }
        }
        return templates;
    }

    /**
     * Hook for PositionObject kinds the switch does not handle. The default adds nothing.
     */
    protected List<Template> collectObjectTemplates(IDboContainer container, boolean isPrefixed, PositionObject object)
    {
        return Collections.emptyList();
    }

    /**
     * Proposes JSON keys for a column named just before the caret. For example, with the previous
     * token "t.payload", alias "t" is looked up in the alias map of the statement and "payload" is
     * matched among that object's columns.
     */
    protected final Collection<? extends Template> getJsonKeyTemplates()
    {
        Parts parts = info.getParts();
        IToken token = parts.getPreviousSimpleToken();
        if(token != null && token.canBeModel())
        {
            AliasModelMapCreator creator = info.getAliasModelMapCreator();
            if(creator != null)
            {
                ModelName name = getConnector().createModelName(token.getText());
                // Only a two-part name of alias plus column is accepted. "payload" alone or
                // "s.t.payload" yields nothing.
                if(name.getTokens().size() != 2)
                    return Collections.emptyList();
                IDbo queryable = creator.getAliasModelMap().get(name.getFirstTokenName());
                if(queryable instanceof IQueryable)
                {
                    String colName = name.getTokens().get(1).getName();
                    for(IColumn c : ((IQueryable) queryable).getColumns())
                    {
                        // The comparison is exact and case-sensitive. The first matching column
                        // decides the result, and later columns are not checked.
                        if(c.getName().equals(colName))
                        {
                            List<Template> templates = new ArrayList<Template>();
                            for(JsonKey key : getSpecificContentAssistProvider().getJsonKeys(info, c))
                            {
                                JsonKeyTemplate template = new JsonKeyTemplate(key, statementPosition.getTemplatePriority(PositionObject.JSON_KEY), ImageAdapter.COLUMN.getImage());
                                templates.add(template);
                            }
                            return templates;
                        }
                    }
                }
            }
        }
        return Collections.emptyList();
    }

    private Collection<? extends Template> collectScriptFunctions()
    {
        // Functions declared in the script being edited, as resolved from the parse info.
        Collection<ParsedFunction> functions = ScriptIdentifiersResolver.getScriptFunctions(info);
        List<Template> templates = new ArrayList<Template>();
        for(ParsedFunction f : functions)
        {
            ScriptRoutineTemplate template = new ScriptRoutineTemplate(f, PositionObject.STATEMENT_ALLOWED.getDefaultPriority());
            // Deduplicated by description through the shared string set, so a script function
            // listed once is not proposed again by a later call in the same run.
            if(!alreadyProposedStrings.contains(template.getDescription()))
            {
                alreadyProposedStrings.add(template.getDescription());
                templates.add(template);
            }
        }
        return templates;
    }

    private Collection<? extends Template> collectScriptProcedures()
    {
        Collection<ParsedProcedure> procedures = ScriptIdentifiersResolver.getScriptProcedures(info);
        List<Template> templates = new ArrayList<Template>();
        for(ParsedProcedure p : procedures)
        {
            // Uses the STATEMENT_ALLOWED priority, as the functions do, not a procedure-specific
            // one.
            ScriptRoutineTemplate template = new ScriptRoutineTemplate(p, PositionObject.STATEMENT_ALLOWED.getDefaultPriority());
            if(!alreadyProposedStrings.contains(template.getDescription()))
            {
                alreadyProposedStrings.add(template.getDescription());
                templates.add(template);
            }
        }
        return templates;
    }

    private Collection<? extends Template> collectExceptions()
    {
        List<Template> templates = new ArrayList<Template>();
        // System exceptions from the provider come first, followed by those declared in the
        // script.
        templates.addAll(getSpecificContentAssistProvider().getSystemExceptionsTemplates());
        IChunkInfo.CategoryMap<ParsedException> exceptions = ScriptIdentifiersResolver.getExceptions(info);
        for(Collection<ParsedException> exceptionsCollection : exceptions.values())
        {
            for(ParsedException e : exceptionsCollection)
            {
                // Script exceptions are always added; their names are only recorded in the shared
                // set for later checks.
                templates.add(new ScriptExceptionTemplate(e, TemplatePriority.MAIN_NORMAL));
                alreadyProposedStrings.add(e.getName());
            }
        }
        return templates;
    }

    private Collection<? extends Template> collectScriptCursors()
    {
        Collection<ParsedCursor> cursors = ScriptIdentifiersResolver.getScriptCursors(info);
        List<Template> templates = new ArrayList<Template>();
        for(ParsedCursor p : cursors)
        {
            AbstractSqlTemplate template = null;
            // In CLOSE and FETCH only the cursor name is wanted, so a plain name template is
            // built. Elsewhere a routine-style template is built from the parsed cursor.
            if(info.matchStmtCat(StatementCat.CLOSE, StatementCat.FETCH))
            {
                template = new SqlTemplate(p.getName(), ImageAdapter.CURSOR.getImage());
                template.setPriority(PositionObject.CURSOR.getDefaultPriority());
            }
            else
                template = new ScriptRoutineTemplate(p, PositionObject.CURSOR.getDefaultPriority());
            if(!alreadyProposedStrings.contains(template.getDescription()))
            {
                alreadyProposedStrings.add(template.getDescription());
                templates.add(template);
            }
        }
        return templates;
    }

    /**
     * Proposes the platform's built-in functions only when nothing is typed and the connection
     * enables the built-in functions preference.
     */
    protected List<Template> collectBuiltInFunctions()
    {
        List<Template> templates = new ArrayList<Template>();
        IPlatformSpecificContentAssistProvider helper = getSpecificContentAssistProvider();
        if(Str.isEmpty(cleanPrefix) && getConnector().isPreferenceActive(ConnectorPreference.CONTENT_ASSIST_BUILT_IN_FUNCTIONS))
        {
            // Platform-specific function templates come first, then built-in function collections
            // turned into model templates.
            templates.addAll(helper.getSpecificFunctionsTemplates(getConnector()));
            for(IDboCollection<? extends IDbo> c : helper.getBuiltInFunctions(getConnector()))
            {
                // The loading string is also the key getModelTemplates uses to drop procedures
                // from these collections, so both texts must stay identical.
                for(Template t : getModelTemplates(c, "Looking for built-in functions...", PositionObject.FUNCTION))
                {
                    // Only SqlTemplate instances get the intrinsic icon. Other kinds keep their
                    // own images.
                    if(t instanceof SqlTemplate)
                    {
                        ((SqlTemplate) t).setImage(ImageAdapter.INTRINSIC.getImage());
                    }
                    templates.add(t);
                }
            }
        }
        return templates;
    }

    private List<Template> collectBuiltInPackages()
    {
        List<Template> templates = new ArrayList<Template>();
        IPlatformSpecificContentAssistProvider helper = getSpecificContentAssistProvider();
        // Unlike collectBuiltInFunctions, this checks for a missing provider before using it.
        if(helper != null && Str.isEmpty(cleanPrefix) && getConnector().isPreferenceActive(ConnectorPreference.CONTENT_ASSIST_BUILT_IN_PACKAGES))
        {
            for(IDboCollection<? extends IDbo> c : helper.getBuiltInPackages(getConnector()))
            {
                for(Template t : getModelTemplates(c, "Looking for built-in packages...", PositionObject.PACKAGE))
                {
                    templates.add(t);
                }
            }
        }
        return templates;
    }

    /**
     * Proposes variables the parser found in the script, whatever their category.
     */
    private Collection<? extends Template> getVariableTemplates()
    {
        List<Template> templates = new ArrayList<Template>();
        for(Collection<ParsedVariable> variables : getVariables().values())
        {
            for(ParsedVariable variable : variables)
            {
                templates.add(new VariableTemplate(variable, TemplatePriority.MAIN_NORMAL));
                // Recorded as "name : datatype", so a variable counts as a duplicate only when
                // both name and data type match.
                alreadyProposedStrings.add(variable.getName() + " : " + variable.getDataType());
            }
        }
        return templates;
    }

    private Collection<? extends Template> getInArgumentTemplates()
    {
        List<Template> templates = new ArrayList<Template>();
        for(Collection<ParsedParameter> parameters : getParameters().values())
        {
            for(ParsedParameter variable : parameters)
            {
                // Only pure IN parameters are proposed here.
                if(variable.isType(ParameterType.IN))
                {
                    templates.add(new VariableTemplate(variable, TemplatePriority.MAIN_NORMAL));
                    alreadyProposedStrings.add(variable.getName() + " : " + variable.getDataType());
                }
            }
        }
        return templates;
    }

    private Collection<? extends Template> getInOutArgumentTemplates()
    {
        List<Template> templates = new ArrayList<Template>();
        for(Collection<ParsedParameter> parameters : getParameters().values())
        {
            for(ParsedParameter variable : parameters)
            {
                // Only INOUT parameters are proposed here.
                if(variable.isType(ParameterType.INOUT))
                {
                    templates.add(new VariableTemplate(variable, TemplatePriority.MAIN_NORMAL));
                    alreadyProposedStrings.add(variable.getName() + " : " + variable.getDataType());
                }
            }
        }
        return templates;
    }

    private Collection<? extends Template> getOutArgumentTemplates()
    {
        List<Template> templates = new ArrayList<Template>();
        for(Collection<ParsedParameter> parameters : getParameters().values())
        {
            for(ParsedParameter variable : parameters)
            {
                // Every parameter that is not IN is treated as an output candidate.
                if(!variable.isType(ParameterType.IN))
                {
                    templates.add(new VariableTemplate(variable, TemplatePriority.MAIN_NORMAL));
                    alreadyProposedStrings.add(variable.getName() + " : " + variable.getDataType());
                }
            }
        }
        return templates;
    }

    /**
     * Built-in data types from the provider. Subclasses can override this to add or replace types.
     */
    protected List<Template> getInternalTypesTemplates()
    {
        return getSpecificContentAssistProvider().getSystemTypesTemplates();
    }

    /**
     * Builds proposals for the member list after "name.". The kind of the resolved model chooses
     * the source: container objects, package routines, columns or built-in functions.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    protected List<Template> collectPrefixTemplates(String dotPrefix)
    {
        List<Template> templates = new ArrayList<Template>();

        IDbo pModel = prefixedModel;
        // A synonym is followed to its target, so "syn." lists the members of the object it points
        // to.
        if(pModel instanceof ISynonym)
            pModel = ((ISynonym) pModel).getDBO(false);

        // The resolved type decides the branch, and a container is passed on as the resolved
        // model.
        if(pModel instanceof IDboContainer)
        {
            // The container is passed with isPrefixed true. Objects are then read from that
            // container instead of the default ones.
            templates.addAll(collectObjectTemplates((IDboContainer) pModel, true));
        }
        else if(pModel instanceof ISpec)
        {
            // Package members are only proposed where a function or procedure is expected.
            if(statementPosition.contains(PositionObject.FUNCTION) || statementPosition.contains(PositionObject.PROCEDURE))
            {
                IModelFilter<IDbo> filter = getPackageMethodFilter();
                for(ModelType type : new ModelType[] {ModelType.PACKAGE_FUNCTION, ModelType.PACKAGE_PROCEDURE})
                {
                    // Both functions and procedures are reported under PositionObject.FUNCTION
                    // with the functions loading message. The filter then decides which kinds
                    // survive.
                    IDboCollection<? extends IDbo> c = pModel.getCollection(type);
                    if(filter == null)
                        templates.addAll(getModelTemplates(c, "Looking for functions...", PositionObject.FUNCTION));
                    else
                        templates.addAll(getModelTemplates((IDboCollection) new FilteredCollection((IDboCollection) c, filter), "Looking for functions...", PositionObject.FUNCTION));
                }
            }
        }
        else if(pModel instanceof ISqlQueryable)
        {
            // Columns of a table or view are proposed only in a type position, under the
            // TYPE_ALIAS kind.
            if(statementPosition.contains(PositionObject.TYPE))
                templates.addAll(getModelTemplates(((ISqlQueryable) pModel).getColumns(), "Looking for table columns...", PositionObject.TYPE_ALIAS));
        }
        else if(pModel instanceof ICollection)
        {
            if(statementPosition.contains(PositionObject.FUNCTION))
            {
                templates.addAll(collectBuiltInFunctions());
            }
        }
        // Runs after any branch above. Loading the first collection of such an object makes its
        // children ready for a later request.
        if(pModel instanceof LoadingCollectionsObject)
        {
            ensureLoadedCollectionCritical(((LoadingCollectionsObject) pModel).getFirstCollection(), true, "Loading...");
        }
        // Subclass hook output is appended last, after the built-in prefix handling.
        templates.addAll(doCollectPrefixTemplates(dotPrefix));
        return templates;
    }

    /**
     * Returns null, meaning no filter, when both functions and procedures are expected or when
     * neither is. Otherwise it returns the filter for the single expected kind.
     */
    private IModelFilter<IDbo> getPackageMethodFilter()
    {
        if(statementPosition.contains(PositionObject.FUNCTION) && statementPosition.contains(PositionObject.PROCEDURE))
            return null;
        else if(statementPosition.contains(PositionObject.FUNCTION))
            return IPackageMethodFilters.FUNCTION;
        else if(statementPosition.contains(PositionObject.PROCEDURE))
            return IPackageMethodFilters.PROCEDURE;
        else
            return null;
    }

    protected List<Template> doCollectPrefixTemplates(String dotPrefix)
    {
        return Collections.emptyList();
    }

    /**
     * Reads the global editor preference on each call, so a change applies without rebuilding the
     * computer.
     */
    protected boolean useAliases()
    {
        return EdgePreferences.getInstance().useAliasesInCA();
    }

    /**
     * Proposes keywords the parser expects at the caret. A keyword is kept only if the activation
     * criteria list it as preferred and the chunk does not already contain it as a keyword token.
     */
    protected Collection<? extends Template> doCollectKeywordTemplates()
    {
        List<Template> templates = new ArrayList<Template>();
        // The set removes duplicates that several parser messages report. Its iteration order is
        // unspecified, so keyword order is not stable.
        Set<String> keywords = new HashSet<String>();
        List<String> kw = criteria != null ? criteria.getPreferredContentAssistKeywords() : new ArrayList<String>();
        for(IMessageInfo i : info.chunkInfo.getContentAssistMessages())
        {
            for(ExpectedToken s : i.getExpectedTokens())
                if(kw.contains(s.text) && info.chunkInfo.getToken(s.text, Category.KEYWORD) == null)
                    keywords.add(s.text);
        }

        for(String s : keywords)
        {
            templates.add(new KeywordTemplate(s, true, prefix));
        }
        return templates;
    }

    /**
     * Turns each loaded model into a template. The collection is loaded first through
     * ensureLoadedCollectionCritical, which shows the loading string.
     */
    protected Collection<? extends Template> getModelTemplates(IDboCollection<? extends IDbo> c, String loadingString, PositionObject object)
    {
        List<Template> templates = new ArrayList<Template>();
        for(IDbo model : ensureLoadedCollectionCritical(c, true, loadingString))
        {
            // Models already proposed in this run, or already used in the statement, are skipped
            // so each object appears once.
            if(alreadyProposedModels.contains(model) || isModelAlreadyInStatement(model))
                continue;
            // procedures are not proposed among built-in functions
            if(("Looking for built-in functions...").equals(loadingString) && model instanceof IProcedure)
                continue;

            Template t = createModelTemplate(model, object);
            templates.add(t);
            // Recorded after the template is built, so later collections in the same run skip this
            // model.
            alreadyProposedModels.add(model);
        }
        return templates;
    }

    /**
     * Subclasses can override this to allow proposing an object that is already in the statement.
     */
    protected boolean isModelAlreadyInStatement(IDbo model)
    {
        return alreadyStatementModels.contains(model);
    }

    /**
     * Schema synonyms come first, then public ones from the connection's top-level model when the
     * public synonyms preference is on. Either way, synonyms whose targets fail the filter are
     * dropped.
     */
    protected List<Template> getSynonymTemplates(IDboContainer container, IModelFilter<ISynonym> synonymFilter, PositionObject object)
    {
        List<Template> templates = new ArrayList<Template>();
        if(container == null || synonymFilter == null)
            return templates;
        IDboCollection<? extends IDbo> c = container.getCollection(ModelType.SYNONYM);
        templates.addAll(getSynonymTemplates(c, synonymFilter, object));
        if(getConnector().isPreferenceActive(ConnectorPreference.CONTENT_ASSIST_PUBLIC_SYNONYMS))
            templates.addAll(getPublicSynonymTemplates(synonymFilter, object));
        return templates;
    }

    protected List<Template> getPublicSynonymTemplates(IModelFilter<ISynonym> synonymFilter, PositionObject object)
    {
        List<Template> templates = new ArrayList<Template>();
        if(synonymFilter == null)
            return templates;
        IDboCollection<? extends IDbo> c = getConnector().getModel().getCollection(ModelType.SYNONYM);
        templates.addAll(getSynonymTemplates(c, synonymFilter, object));
        return templates;
    }

    protected List<Template> getSynonymTemplates(IDboCollection<? extends IDbo> collection, IModelFilter<ISynonym> synonymFilter, PositionObject object)
    {
        List<Template> templates = new ArrayList<Template>();
        if(synonymFilter == null)
            return templates;
        for(IDbo model : ensureLoadedCollectionCritical(collection, true, "Looking for synonyms..."))
        {
            // Every element is cast to ISynonym, so the collection given here must hold only
            // synonyms. Objects already proposed are skipped before the filter runs.
            if(!alreadyProposedModels.contains(model) && synonymFilter.matches((ISynonym) model))
            {
                templates.add(createModelTemplate(model, object));
                alreadyProposedModels.add(model);
            }
        }
        return templates;
    }

    /**
     * Called from the constructor. See the note there about subclass initialization.
     */
    protected abstract ComputerActivationCriteria createActivationCriteria();

    /**
     * Returns the qualifier put in front of proposal names, built from prefixedModel's pattern
     * name and prefixPunctuation. It is empty when there is no prefix or the prefixed model is of
     * another kind.
     */
    protected String getTemplatePrefix()
    {
        String templatePrefix = "";
        if((prefixedModel instanceof IDboContainer) || (prefixedModel instanceof ISpec) || (prefixedModel instanceof ISqlQueryable))
            templatePrefix = getPatternName(prefixedModel) + prefixPunctuation;
        return templatePrefix;
    }

}
