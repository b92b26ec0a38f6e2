/*
 * Builds SQL completion proposals from templates. computeCompletionProposals accepts only a
 * CompletionProposalInfo and stores it. prepareCompletion then copies the connector, offset,
 * prefix, token and prefixed models into fields. If the computer is active, detectPosition sets
 * statementPosition, the subclass's collectTemplates gathers candidates, filterTemplates keeps
 * those that pass the name, context-type and data-type checks, and createCompletionProposals turns
 * them into proposals. The fields hold one request's state only between prepareCompletion and
 * clear, which runs in a finally block; subclasses supply collectTemplates and may override the
 * hooks.
 */
package com.raldaro.toad.ui.contentassist.computer;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IBody;
import com.raldaro.toad.model.ICategory;
import com.raldaro.toad.model.IDataType;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IFunction;
import com.raldaro.toad.model.IMethod;
import com.raldaro.toad.model.IRoutine;
import com.raldaro.toad.model.ISpec;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.model.LoadingCollectionsObject;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.qp5.ExpectedToken;
import com.raldaro.toad.qp5.ExpressionCat;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IClause;
import com.raldaro.toad.qp5.IExpression;
import com.raldaro.toad.qp5.IMessageInfo;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.qp5.PositionType;
import com.raldaro.toad.qp5.TokenPosition;
import com.raldaro.toad.qp5.clauses.ClauseCategory;
import com.raldaro.toad.qp5.compound.IDualToken;
import com.raldaro.toad.qp5.compound.ParsedParameter;
import com.raldaro.toad.qp5.compound.ParsedVariable;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.contentassist.DataTypeObject;
import com.raldaro.toad.ui.contentassist.ICompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.ICompletionProposalSource;
import com.raldaro.toad.ui.contentassist.ISqlCompletionProposal;
import com.raldaro.toad.ui.contentassist.MisspellTemplateProposal;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.SqlTemplateProposal;
import com.raldaro.toad.ui.contentassist.TemplateFilterInputBuilder;
import com.raldaro.toad.ui.contentassist.TemplateNameFilter;
import com.raldaro.toad.ui.contentassist.TemplateNameFilterInput;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;
import com.raldaro.toad.ui.contentassist.preprocess.ScriptIdentifiersResolver;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.IModelTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.MisspellTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.TemplateWithValidPrefixes;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.VariableTemplate;
import com.raldaro.toad.ui.sourceviewer.SqlTemplateContext;
import com.raldaro.toad.ui.sqlviewer.completion.ICompletionProposalComputer;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.text.BadPositionCategoryException;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateContextType;

public abstract class AbstractCompletionProposalComputer extends ContentAssistComputer implements ICompletionProposalComputer {
    /**
     * Per-request sets that clear empties. They are final, so they are emptied in place;
     * prefixedModels is replaced instead.
     */
    protected final Set<IDbo> alreadyProposedModels = new HashSet<>();
    protected final Set<String> alreadyProposedStrings = new HashSet<>();
    protected final Set<IDbo> alreadyStatementModels = new HashSet<>();
    /**
     * Set by prepareCompletion from isAutoAssistAllowed and reset to true by clear. isAutoAssist
     * returns false early when it is false.
     */
    protected boolean autoAssist = true;
    /**
     * Prefix up to the last matching punctuation: "scott.emp" gives "scott", "a.b.c" gives "a.b",
     * and a prefix with no punctuation gives "".
     */
    protected String cleanPrefix;
    private IConnector cn;
    protected final Set<IDboContainer> containers = new HashSet<>();
    protected final List<TemplateContextType> contextTypes = new ArrayList<>();
    protected CompletionProposalInfo info;
    private final Logger logger = Logger.getLogger(this.getClass());
    protected int offset;
    protected PositionType positionType;
    protected String prefix;
    protected IDbo prefixedModel = null;
    protected Set<IDbo> prefixedModels = new HashSet<>();
    /**
     * The punctuation the prefix ends with, or getDefaultPunctuation when it ends with none.
     */
    protected String prefixPunctuation;
    private ICompletionProposalSource source;
    /**
     * Assigned by detectPosition when collection starts. isAutoAssist reads it, and a null value
     * makes isAutoAssist return false.
     */
    protected IStatementPosition statementPosition = IStatementPosition.UNKNOWN;
    protected IToken token = null;
    protected TokenPosition tokenPosition = TokenPosition.UNKNOWN;

    protected PositionObject currentPositionObject = PositionObject.NOT_DEFINED;

    protected AbstractCompletionProposalComputer ()
    {
    }

    /**
     * Resets all per-request state so the next request starts empty. tokenPosition and
     * positionType become null here, not the UNKNOWN values they start with. contextTypes is left
     * alone because prepareCompletion refills it.
     */
    protected void clear ()
    {
        this.source = null;
        this.cn = null;
        this.prefix = "";
        this.cleanPrefix = "";
        this.prefixPunctuation = "";
        this.token = null;
        this.tokenPosition = null;

        this.prefixedModels = new HashSet<>();
        this.prefixedModel = null;
        this.info = null;
        this.positionType = null;
        this.statementPosition = IStatementPosition.UNKNOWN;
        this.alreadyProposedModels.clear();
        this.alreadyProposedStrings.clear();
        this.alreadyStatementModels.clear();
        this.containers.clear();

        this.autoAssist = true;

        this.currentPositionObject = PositionObject.NOT_DEFINED;

        // Runs last, so a subclass resets its own state after the base fields are already cleared.
        this.doClear();
    }

    @SuppressWarnings("java:S1144")
    private List<ISqlCompletionProposal> collectCompletionProposals ()
    {
        // statementPosition is set before collectTemplates, so the subclass's template collection
        // can consult it, for example through isAutoAssist.
        this.statementPosition = this.detectPosition();
        List<TemplatePriorityWrapper> templates = this.filterTemplates(this.collectTemplates());
        return this.createCompletionProposals(templates);
    }

    /**
     * Hook with an empty default, for subclasses that add templates for a given prefix.
     */
    protected void collectPrefixedTemplates (List<Template> list, String prefix)
    {
        // do nothing
    }

    /**
     * Supplies the unfiltered candidates. filterTemplates later drops any that fail the name,
     * context-type or data-type check.
     */
    protected abstract List<Template> collectTemplates ();

    @Override
    public List<ISqlCompletionProposal> computeCompletionProposals (ICompletionProposalInfo info)
    {
        // Any other info type yields no proposals and leaves all fields untouched.
        if (!(info instanceof CompletionProposalInfo)) {
            return Collections.emptyList();
        }

        this.info = (CompletionProposalInfo) info;

        this.prepareCompletion();

        // clear in the finally block resets the fields whether proposals are returned, the
        // computer is inactive, or an exception escapes collection.
        try {
            if (this.isActive(info)) {
                logger.info("Computing proposals...");
                return this.collectCompletionProposals();
            }
        } finally {
            this.clear();
        }

        return Collections.emptyList();
    }

    /**
     * Wraps each template in a proposal together with the document region it will replace. The
     * region length is the typed prefix length, taken once before the loop.
     */
    protected List<ISqlCompletionProposal> createCompletionProposals (List<TemplatePriorityWrapper> templates)
    {
        ArrayList<ISqlCompletionProposal> props = new ArrayList<>();
        int len = this.getTypedPrefix().length();

        for (TemplatePriorityWrapper templateWrapper : templates) {
            Template template = templateWrapper.getTemplate();
            // A misspell template replaces the region it carries, and it gets no priority in its
            // context.
            if (template instanceof MisspellTemplate) {
                MisspellTemplate misspellTemplate = (MisspellTemplate) template;
                IRegion region = misspellTemplate.getRegion();
                props.add(new MisspellTemplateProposal((MisspellTemplate) template,
                        new SqlTemplateContext(new TemplateContextType(template.getContextTypeId()), this.source, new Position(region.getOffset(), region.getLength()))));
            } else {
                Position position;
                // Worked example: offset 20 and prefix "emp" (length 3) normally give
                // Position(17,3), replacing the typed text. A TemplateWithValidPrefixes that
                // accepts "emp" gets Position(20,3) instead, starting at the caret.
                if (template instanceof TemplateWithValidPrefixes
                        && ((TemplateWithValidPrefixes) template).containsValidPrefix(this.getTypedPrefix())) {
                    position = new Position(this.info.getOffset(), len);
                } else {
                    position = new Position(this.info.getOffset() - len, len);
                }

                props.add(this.createTemplateProposal(template,
                        new SqlTemplateContext(new TemplateContextType(template.getContextTypeId()), this.source, position,
                                templateWrapper.getPriority())));
            }
        }

        return props;
    }

    /**
     * Hook so that subclasses can return another proposal type for the same template and context.
     */
    protected ISqlCompletionProposal createTemplateProposal (Template template, SqlTemplateContext context)
    {
        return new SqlTemplateProposal(template, context);
    }

    /**
     * Default for computers that do not analyse the statement position.
     */
    protected IStatementPosition detectPosition ()
    {
        return IStatementPosition.UNKNOWN;
    }

    protected void doClear ()
    {
        // Do nothing
    }

    /**
     * Returns a loaded collection as is and null as an empty collection. An unloaded collection is
     * queued on info's critical loading list and an empty collection is returned for now, so this
     * request proposes nothing from it. info must already be set.
     */
    protected <T extends IDbo> IDboCollection<T> ensureLoadedCollectionCritical (IDboCollection<T> collection, boolean full,
            String loadingString)
    {
        if (collection == null) {
            return DboCollection.<T>empty();
        }

        if (collection.isLoaded()) {
            return collection;
        }

        this.info.addToLoadingCritical(collection, full, loadingString);
        return DboCollection.empty();
    }

    /**
     * Same contract as ensureLoadedCollectionCritical, but the collection is queued with
     * addToLoading, the non-critical list.
     */
    protected <T extends IDbo> IDboCollection<T> ensureLoadedCollection (IDboCollection<T> collection, boolean full, String loadingString)
    {
        if (collection == null) {
            return DboCollection.<T>empty();
        }

        if (collection.isLoaded()) {
            return collection;
        }

        this.info.addToLoading(collection, full, loadingString);
        return DboCollection.empty();
    }

    /**
     * Keeps a template only if it passes the name filter against the prefix and the first context
     * type it matches accepts its data type. Templates that match no registered context type are
     * dropped, so an empty contextTypes list drops every template.
     */
    protected List<TemplatePriorityWrapper> filterTemplates (List<Template> templates)
    {
        List<TemplatePriorityWrapper> filteredTemplates = new ArrayList<TemplatePriorityWrapper>();

        IConnector c = this.getConnector();
        // The connector's quotation string is handed to the name filter. With no connector or text
        // helper it stays empty.
        String quotation = "";

        if (c != null && c.getTextHelper() != null) {
            quotation = c.getTextHelper().getQuotation();
        }

        for (Template template : templates) {
            // A new builder is made for each template, because the built input carries that
            // template's parameters and priority.
            TemplateFilterInputBuilder builder = new TemplateFilterInputBuilder(quotation);
            builder.setPrefix(this.prefix);
            builder.setTemplateParameters(template);
            TemplateNameFilterInput input = builder.build();

            // An empty quotation is passed as the NUL character, which never occurs in a name.
            if (!TemplateNameFilter.match(input, quotation.isEmpty() ? '\0' : quotation.charAt(0))) {
                continue;
            }

            // only the first matching context type decides about the data type check
            for (TemplateContextType type : this.contextTypes) {
                if (template.matches(this.prefix.toLowerCase(), type.getId())) {
                    if (this.matchDataType(template)) {
                        // The priority stored with the proposal comes from the name-filter input,
                        // not from the template.
                        filteredTemplates.add(new TemplatePriorityWrapper(template, input.getPriority()));
                    }
                    break;
                }
            }
        }

        return filteredTemplates;
    }

    public IClause getClause ()
    {
        return this.getParts().getClause();
    }

    public Set<IClause> getClauses (ICategory... c)
    {
        return this.getParts().getClauses(c);
    }

    /**
     * Checks the punctuations in array order; the first one present in the prefix decides the cut,
     * at its last occurrence.
     */
    private String getCleanPrefix ()
    {
        for (String p : this.getPrefixPunctuations()) {
            int pos = this.prefix.lastIndexOf(p);
            if (pos != -1) {
                return this.prefix.substring(0, pos);
            }
        }

        return "";
    }

    /**
     * The connector copied from the source in prepareCompletion; clear sets it back to null.
     */
    @Override
    protected IConnector getConnector ()
    {
        return this.cn;
    }

    public Set<IToken> getContainerQNames ()
    {
        return getParts().getTokens();
    }

    protected String getDefaultPunctuation ()
    {
        return ".";
    }

    @Override
    protected String getEmptyPattern ()
    {
        // With no model to format, the typed prefix itself is used as the pattern.
        return this.prefix;
    }

    public Set<IExpression> getExpressions ()
    {
        return getParts().getExpressions();
    }

    /**
     * An auxiliary method to obtain a full pattern for a specified model and current prefix.
     * @param model the model
     * @return A string that represents a full script name or empty string.
     */
    protected String getFullPattern (IDbo model)
    {
        return this.replacePatternDollar(getPatternName(model));
    }

    protected IChunkInfo.CategoryMap<ParsedParameter> getParameters ()
    {
        return ScriptIdentifiersResolver.getParameters(this.info);
    }

    protected Parts getParts ()
    {
        // Falls back to Parts.EMPTY when no info is set, so the clause and category queries below
        // still answer after clear.
        return this.info != null ? this.info.getParts() : Parts.EMPTY;
    }

    protected String getPattern (IDbo model)
    {
        // Uses the model's own script name with no parent qualification, unlike getFullPattern.
        if (model == null) {
            return "";
        }

        return this.replacePatternDollar(model.getScriptName(false));
    }

    private String getPrefixPunctuation ()
    {
        for (String p : this.getPrefixPunctuations()) {
            if (this.prefix.endsWith(p)) {
                return p;
            }
        }

        return this.getDefaultPunctuation();
    }

    /**
     * Subclasses override this to add separators; both getCleanPrefix and getPrefixPunctuation use
     * this array.
     */
    protected String[] getPrefixPunctuations ()
    {
        return new String[] { "." };
    }

    /**
     * For each clause in the given categories, collects the parsed expressions that clause
     * contains, skipping AND and OR expressions. The result is a list, so an expression contained
     * in two matching clauses appears twice. Null or no categories give an empty list.
     */
    protected List<IExpression> getRelatedExpressions (ClauseCategory... cats)
    {
        List<IExpression> expressions = new ArrayList<>();

        if (cats == null || cats.length == 0) {
            return expressions;
        }

        for (ClauseCategory cat : cats) {
            for (IClause clause : this.getClauses(cat)) {
                for (IExpression e : this.getExpressions()) {
                    if (!clause.isContainer(e)) {
                        continue;
                    }

                    if (e.hasCategory(ExpressionCat.AND) || e.hasCategory(ExpressionCat.OR)) {
                        continue;
                    }

                    expressions.add(e);
                }
            }
        }

        return expressions;
    }

    /**
     * Builds the text a model is inserted as, deciding whether to qualify it with its parent.
     * Containers and parentless models get their bare script name. Other models are handled by
     * kind: methods, SYS specs, routines, models directly under a container (passed to the
     * platform-specific provider), and columns of queryables (qualified recursively by their
     * parent's pattern).
     */
    protected String getPatternName (IDbo model)
    {
        if (model == null) {
            return "";
        }

        if (model instanceof IDboContainer) {
            return model.getScriptName(false);
        }

        IDbo modelParent = model.getParent();
        if (modelParent == null) {
            return model.getScriptName(false);
        }

        IDboContainer defaultContainer = ActiveContainerService.getInstance().getCurrentContainer(this.getConnector()).orElse(IDboContainer.EMPTY);

        // A parent qualifier is needed if there is no current container, or the parent differs
        // from it by equality or by name. It is also needed if the user has already typed the
        // parent's name and a dot; for example, prefix "scott.e" with parent script name "SCOTT"
        // matches case-insensitively.
        boolean addParent = defaultContainer == IDboContainer.EMPTY;
        addParent |= !defaultContainer.equals(modelParent);
        addParent |= !modelParent.getName().equals(defaultContainer.getName());
        addParent |= this.prefix.toLowerCase().startsWith((modelParent.getScriptName(false) + ".").toLowerCase());

        if (model instanceof IMethod) {
            if (modelParent instanceof ISpec || modelParent instanceof IBody) {
                IDbo container = modelParent.getParent();

                // Members of SYS.STANDARD stay unqualified unless the prefix already starts with
                // the package's own pattern. The name comparisons here are case-sensitive.
                if (container != null && container.getName().equals("SYS") && modelParent.getName().equals("STANDARD")) {
                    if (Str.isEmpty(this.prefix) || !this.prefix.toLowerCase().startsWith(this.getPatternName(modelParent).toLowerCase())) {
                        return model.getScriptName(false);
                    }
                }
            }

            // Any other method is qualified by its owner, formatted through the model's text
            // helper.
            return model.getTextHelper().makeScriptName(((IMethod) model).getOwner()) + "." + model.getScriptName(false);
        }

        // A spec whose parent is named SYS is qualified only when the prefix already starts with
        // the parent's pattern.
        if (model instanceof ISpec && modelParent.getName().equals("SYS")) {
            if (!Str.isEmpty(this.prefix) && this.prefix.toLowerCase().startsWith(this.getPatternName(modelParent).toLowerCase())) {
                return this.getPatternName(modelParent) + "." + model.getScriptName(false);
            }

            return model.getScriptName(false);
        }

        if (model instanceof IRoutine) {
            String routineName = model.getTextHelper().makeScriptName(((IRoutine) model).getName());
            if (addParent) {
                routineName = this.getPatternName(modelParent) + "." + routineName;
            }

            return routineName;
        }

        if (modelParent instanceof IDboContainer) {
            return this.getSpecificContentAssistProvider().getPatternName(model, addParent);
        }

        // Example: column SAL under queryable EMP yields EMP's own pattern followed by ".SAL".
        // EMP's pattern may itself carry a container qualifier.
        if (model instanceof ISqlColumn && modelParent instanceof ISqlQueryable) {
            return this.getPatternName(modelParent) + "." + model.getScriptName(false);
        }

        return model.getScriptName(false);
    }

    /**
     * Override point for the text treated as typed. createCompletionProposals uses its length as
     * the replacement length.
     */
    protected String getTypedPrefix ()
    {
        return this.prefix;
    }

    protected IChunkInfo.CategoryMap<ParsedVariable> getVariables ()
    {
        return ScriptIdentifiersResolver.getVariables(this.info);
    }

    /**
     * Subclass switch, checked by isActive(info) after the info checks.
     */
    public boolean isActive ()
    {
        return true;
    }

    /**
     * Stores the info as a side effect even when it returns false. The result is true only for a
     * non-null, valid info on an active computer.
     */
    @Override
    public boolean isActive (ICompletionProposalInfo info)
    {
        if (info instanceof CompletionProposalInfo) {
            this.info = (CompletionProposalInfo) info;
        }

        if (info == null || !info.isValid() || !this.isActive()) {
            return false;
        }

        return true;
    }

    protected boolean isAfterOperatorPosition ()
    {
        if (this.token == null) {
            return false;
        }

        // True only when the caret is at or past the end of the current token and the parser
        // marked an operator position. For example, a token at offset 10 with size 1 needs offset
        // 11 or more.
        if (this.token != null && this.offset >= this.token.getOffset() + this.token.getSize() && this.positionType == PositionType.OPERATOR) {
            return true;
        }

        return false;
    }

    /**
     * Returns false outright when auto assist is disallowed at this offset; otherwise
     * statementPosition decides for the given object.
     */
    protected boolean isAutoAssist (PositionObject object)
    {
        if (!this.autoAssist) {
            return this.autoAssist;
        }

        return this.statementPosition != null ? this.statementPosition.isAutoAssist(object) : false;
    }

    /**
     * Checks that the offset is not inside a template proposal position.
     * @return false if the offset lies in a template proposal position, true otherwise
     */
    private boolean isAutoAssistAllowed ()
    {
        ICompletionProposalSource source = this.info.getSource();

        // If a position category cannot be read, auto assist is allowed rather than blocked.
        try {
            for (String s : source.getDocument().getPositionCategories()) {
                if (s.contains("SqlTemplateProposal")) {
                    for (Position p : source.getDocument().getPositions(s)) {
                        if (p.includes(this.offset)) {
                            return false;
                        }
                    }
                }
            }
        } catch (BadPositionCategoryException bpce) {
            return true;
        }

        return true;
    }

    protected boolean isBeforeCategory (Category c, Category... all)
    {
        return this.getParts().isBeforeCategory(c, all);
    }

    public boolean isClause (ICategory category)
    {
        return this.getParts().isClause(category);
    }

    protected boolean isCurrent (Category... categories)
    {
        return this.getParts().isCurrent(categories);
    }

    protected boolean isCurrent (String... names)
    {
        return this.getParts().isCurrent(names);
    }

    protected boolean isLastTwo (Category category, Category previous)
    {
        return this.getParts().isLastTwo(category, previous);
    }

    protected boolean isLastTwo (String current, String prev)
    {
        return this.getParts().isLastTwo(current, prev);
    }

    protected boolean isPrevious (Category... categories)
    {
        return this.getParts().isPrevious(categories);
    }

    protected boolean isPrevious (String... previous)
    {
        return this.getParts().isPrevious(previous);
    }

    protected boolean isPreviousOrCurrent (String... values)
    {
        return this.getParts().isPreviousOrCurrent(values);
    }

    /**
     * Scans the parser's content-assist messages for an expected token whose text equals s
     * exactly, with case counting.
     */
    protected boolean isProposedByQP5 (String s)
    {
        for (Object message : this.info.chunkInfo.getContentAssistMessages()) {
            IMessageInfo i = (IMessageInfo) message;
            for (Object expected : i.getExpectedTokens()) {
                ExpectedToken e = (ExpectedToken) expected;
                if (e.text.equals(s)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Requires an exact match with one of the data types the context expects.
     * matchDataType(String) settles for castable.
     */
    private boolean isSameDataType (String dataTypeName)
    {
        for (DataTypeObject object : this.info.dataTypes) {
            if (object.isSame(dataTypeName)) {
                return true;
            }
        }

        return false;
    }

    private boolean matchDataType (String dataTypeName)
    {
        // A template with no known data type is never rejected here.
        if (dataTypeName == null) {
            return true;
        }

        for (DataTypeObject object : this.info.dataTypes) {
            if (object.isCastable(dataTypeName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Passes every template when info is missing or the context expects no data types. For a
     * column or function model template the type is the column type or the function's return type;
     * for a variable template it is the variable's declared type. An exact match raises the
     * template's priority to its data-type priority and passes. Otherwise castability decides, and
     * templates of other kinds pass with a null type.
     */
    protected boolean matchDataType (Template template)
    {
        if (this.info == null || this.info.dataTypes.isEmpty()) {
            return true;
        }

        String dataTypeName = null;
        if (template instanceof IModelTemplate) {
            if (((IModelTemplate) template).getModel() instanceof ISqlColumn) {
                IDataType type = ((ISqlColumn) ((IModelTemplate) template).getModel()).getDataType();
                if (type != null) {
                    dataTypeName = type.getType();
                }
            } else if (((IModelTemplate) template).getModel() instanceof IFunction) {
                RoutineArgument arg = ((IFunction) ((IModelTemplate) template).getModel()).getReturnArgument();
                if (arg != null) {
                    dataTypeName = arg.getDataType();
                }
            }

            if (this.isSameDataType(dataTypeName)) {
                ((IModelTemplate) template).setPriority(((IModelTemplate) template).getPriority().getDataTypePriority());
                return true;
            }
        } else if (template instanceof VariableTemplate) {
            IDualToken token = ((VariableTemplate) template).getVariable();
            dataTypeName = token.getDataType();
            if (this.isSameDataType(dataTypeName)) {
                ((VariableTemplate) template).setPriority(((VariableTemplate) template).getPriority().getDataTypePriority());
                return true;
            }
        }

        return this.matchDataType(dataTypeName);
    }

    /**
     * Matches when either non-empty name contains the other, so "VARCHAR2" and "VARCHAR" match. A
     * null or empty name never matches.
     */
    @Override
    protected boolean matchDataTypes (String d1, String d2)
    {
        if (Str.isEmpty(d1) || Str.isEmpty(d2)) {
            return false;
        }

        if (d1.contains(d2) || d2.contains(d1) || d1.equals(d2)) {
            return true;
        }

        return false;
    }

    protected void prepareCompletion ()
    {
        // Context types are refilled first; registerContextTypes reads info's source, so info must
        // be set before this call.
        ToadextUiPlugin viewerPlugin = ToadextUiPlugin.getDefault();
        ContextTypeRegistry registry = viewerPlugin.getContextTypeRegistry();
        this.contextTypes.clear();
        this.registerContextTypes(registry);

        this.source = this.info.getSource();
        this.cn = this.source.getConnector();
        this.offset = this.info.getOffset();
        // prefix must be set before getCleanPrefix and getPrefixPunctuation, which read it. offset
        // must be set before isAutoAssistAllowed, which tests it.
        this.prefix = this.info.prefix;
        this.cleanPrefix = this.getCleanPrefix();
        this.prefixPunctuation = this.getPrefixPunctuation();
        this.token = this.info.token;
        this.tokenPosition = this.info.tokenPosition;
        this.positionType = this.info.positionType;
        // A null set from info becomes an empty set, so the loop below and later subclass code
        // need no null checks.
        this.prefixedModels = this.info.prefixedModels != null ? this.info.prefixedModels : new HashSet<>();

        this.autoAssist = isAutoAssistAllowed();

        // Any prefixed model that still has unloaded collections has them queued as critical
        // loads, to be loaded fully.
        for (IDbo prefixedModel : prefixedModels) {
            if (prefixedModel instanceof LoadingCollectionsObject) {
                ((LoadingCollectionsObject) prefixedModel).getNotLoadedCollections()
                        .forEach(c -> info.addToLoadingCritical(c, true, "Loading missing database objects..."));
            }
        }
    }

    /**
     * Registers the template context ids of the connector's platform that the registry knows,
     * skipping unknown ids. Without a connector none are added, and filterTemplates then keeps
     * nothing.
     */
    protected void registerContextTypes (ContextTypeRegistry registry)
    {
        IConnector connector = this.info.getSource().getConnector();

        if (connector != null) {
            for (String context : connector.getPlatform().getTemplateContexts()) {
                TemplateContextType type = registry.getContextType(context);
                if (type != null) {
                    this.contextTypes.add(type);
                }
            }
        }
    }

    /**
     * Adds the connector's current container when one is set. clear empties the set again.
     */
    protected void prepareComputerObjects ()
    {
        ActiveContainerService.getInstance().getCurrentContainer(this.getConnector()).ifPresent(this.containers::add);
    }
}
