/*
 * Maps each table alias, and each table reference without an alias, in the statement at the cursor
 * to its database object for content assist. The constructor first walks the parsed alias map and
 * the statement's table-reference tokens. It resolves names through the connector's model finder
 * and unwraps synonyms with SqlQueryableResolver. For SELECT statements it then infers more
 * aliases from select items and recently used proposals. The later steps check the maps filled
 * earlier, so the build order matters. It also tracks the last and second-to-last alias that end
 * at or before the cursor.
 */
package com.raldaro.toad.ui.contentassist.preprocess;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.ICategory;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.model.LoadingCollectionsObject;
import com.raldaro.toad.model.ModelDefinitionBuilder;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.QueryableIdentifier;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IRelatedTokensContainer;
import com.raldaro.toad.qp5.IStatement;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.ITokenContainer;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.qp5.TokenTreeSet;
import com.raldaro.toad.qp5.compound.Alias;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;
import com.raldaro.toad.registry.IModelDefinitionBuilderFactory;
import com.raldaro.toad.ui.contentassist.ContentAssistModel;
import com.raldaro.toad.ui.contentassist.computer.select.SelectParts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AliasModelMapCreator {

    /**
     * Alias or table text mapped to the synonym when the reference goes through one, else to the
     * table or view. The linked map keeps insertion order, and select-item inference may add
     * entries to it.
     */
    private final Map<String, IDbo> aliasModelMap = new LinkedHashMap<String, IDbo>();
    /**
     * Holds only join table references that end strictly before the cursor.
     */
    private final Map<String, IDbo> joinAliasModelMap = new LinkedHashMap<String, IDbo>();
    /**
     * Most recent alias ending at or before the cursor; each update moves the previous value to
     * beforeLastAlias. Null when no reference qualifies.
     */
    private String lastAlias = null;
    private String beforeLastAlias = null;
    /**
     * Aliases found through select items and last used proposals rather than through the
     * statement's table tokens; some entries here are not also in aliasModelMap.
     */
    protected final Map<String, IDbo> missingQueryableAliasModelMap = new LinkedHashMap<String, IDbo>();
    /**
     * Columns named in select items: those info.getModels resolves, plus entries keyed
     * alias.column added by addAliasedColumn, where the first entry for a key is kept.
     */
    protected final Map<String, ISqlColumn> selectItemColumns = new LinkedHashMap<String, ISqlColumn>();

    /**
     * useAliases matters only in the last select-item pass: when false, that scan stops at a
     * proposal whose object is already mapped.
     */
    public AliasModelMapCreator(CompletionProposalInfo info, IChunkInfo.CategoryMap<Alias> aliasMap, IConnector connector, boolean useAliases) {

        createAliasModelMap(info, aliasMap, connector);

        // Select-item inference runs only for SELECT parts; other statements keep just the
        // token-derived maps.
        if (info.getParts() instanceof SelectParts) {
            selectItemColumns.putAll(info.getModels(((SelectParts) info.getParts()).getSelectItems(), ISqlColumn.class));
            createMissingQueryablesAliasModelMap(info, (SelectParts) info.getParts(), connector, useAliases);
        }
    }

    /**
     * Resolves aliased references first, then table references with no alias. A model that is not
     * a table, view, materialized view or a synonym to one of these is skipped.
     */
    private void createAliasModelMap(CompletionProposalInfo info, IChunkInfo.CategoryMap<Alias> aliasMap, IConnector connector) {
        TokenTreeSet notAliased = new TokenTreeSet();
        IRelatedTokensContainer tokenContainer = info.getTokenContainer();
        // When the cursor sits in an assignment statement, tokens are gathered from its enclosing
        // statement instead.
        if (tokenContainer instanceof IStatement
                && ((IStatement) tokenContainer).hasCategory(new ICategory[] {StatementCat.ASSIGN})) {
            tokenContainer = ((IStatement) tokenContainer).getParent();
        }
        if (tokenContainer != null) {
            notAliased.addAll(((ITokenContainer) tokenContainer).getTokens(Category.TABLE_REFERENCE));
            notAliased.addAll(((ITokenContainer) tokenContainer).getTokens(Category.JOIN_TABLE_REFERENCE));
        }

        // End offset of the table token behind the alias most recently taken as lastAlias; an
        // unaliased reference replaces lastAlias only when it ends after this offset.
        AtomicInteger topAliasOffset = new AtomicInteger(0);
        for (Map.Entry<String, Collection<Alias>> entry : aliasMap.entrySet()) {
            for (Alias aliasItem : entry.getValue()) {
                // Whatever is still in notAliased after this loop has no alias and is handled by
                // the second loop.
                notAliased.remove(aliasItem.aliasedObject);
                IToken aliasedToken = aliasItem.aliasedObject;
                String[] names = parseModelNames(aliasedToken.names(), connector);
                IDbo model = getModel(connector, names);

                // A model still loading registers its first collection as loading-critical; the
                // empty collection sentinel is compared by identity and not registered.
                if (model instanceof LoadingCollectionsObject) {
                    IDboCollection<?> c = ((LoadingCollectionsObject) model).getFirstCollection();
                    if (c != DboCollection.empty()) {
                        info.addToLoadingCritical(c, true, "Looking for tables and views...");
                    }
                }

                if (model == null) {
                    continue;
                }
                SqlQueryableResolver resolver = new SqlQueryableResolver();
                model.accept(resolver);

                ISqlQueryable queryable = resolver.getQueryable();
                if (queryable == null) {
                    continue;
                }
                ISynonym synonym = resolver.getSynonym();
                // Example: alias e whose alias token ends at 12, with the cursor at 40, makes e
                // lastAlias and moves the old lastAlias to beforeLastAlias. The offset stored is
                // that of the aliased table token, not the alias token.
                if (aliasItem.alias.getEndOffset() <= info.offset) {
                    beforeLastAlias = lastAlias;
                    lastAlias = aliasItem.aliasValue();
                    topAliasOffset.set(aliasedToken.getEndOffset());
                }
                // A later alias with the same text overwrites the earlier entry.
                aliasModelMap.put(aliasItem.aliasValue(), synonym != null ? synonym : queryable);
                // Strict comparison, so a join reference that ends exactly at the cursor is not
                // added as a join alias.
                if (aliasedToken.getEndOffset() < info.offset && aliasedToken.hasCategory(new Category[] {Category.JOIN_TABLE_REFERENCE})) {
                    joinAliasModelMap.put(aliasItem.aliasValue(), synonym != null ? synonym : queryable);
                }
            }
        }
        // table references without an alias are keyed by their own text
        for (IToken t : notAliased) {
            IDbo model = getModel(connector, parseModelNames(t.names(), connector));
            // Unlike the aliased loop, a loading model is skipped here entirely after its non-null
            // collection is registered.
            if (model instanceof LoadingCollectionsObject) {
                IDboCollection<?> c = ((LoadingCollectionsObject)model).getFirstCollection();
                if (c != null) {
                    info.addToLoadingCritical(c, true, "Loading...");
                }
                continue;
            }
            if (model == null) {
                continue;
            }
            SqlQueryableResolver resolver = new SqlQueryableResolver();
            model.accept(resolver);
            ISqlQueryable queryable = resolver.getQueryable();
            if (queryable != null) {
                ISynonym synonym = resolver.getSynonym();
                // Example: alias e on a table ending at 20, unaliased DEPT ending at 35, cursor at
                // 50: DEPT becomes lastAlias and e becomes beforeLastAlias. If DEPT ended at 15,
                // neither would change.
                if (t.getEndOffset() <= info.offset && t.getEndOffset() > topAliasOffset.get()) {
                    beforeLastAlias = lastAlias;
                    lastAlias = t.getText();
                    topAliasOffset.set(t.getEndOffset());
                }
                aliasModelMap.put(t.getText(), synonym != null ? synonym : queryable);
                if (t.getEndOffset() < info.offset && t.hasCategory(new Category[] {Category.JOIN_TABLE_REFERENCE})) {
                    joinAliasModelMap.put(t.getText(), synonym != null ? synonym : queryable);
                }
            }
        }
    }

    /**
     * Normalizes each name part through the connector and keeps one entry per input part, in the
     * same order.
     */
    String[] parseModelNames(String[] namesArray, IConnector connector) {
        List<String> names = new ArrayList<String>();
        for (String name : namesArray) {
            names.add(connector.createModelName(name).getFirstTokenName());
        }
        return names.toArray(new String[0]);
    }

    /**
     * Builds a queryable definition from the name parts with the connector's database-specific
     * factory and returns the finder's match, or null when nothing is found.
     */
    private IDbo getModel(IConnector connector, String[] names) {

        IModelDefinitionBuilderFactory definitionBuilderFactory = DatabaseSystemCoreFactories.getFactory(connector).getModelDefinitionBuilderFactory();
        ModelDefinitionBuilder queryableBuilder = definitionBuilderFactory.ofQueryable(QueryableIdentifier.parse(names));

        return connector.getModelFinder().find(queryableBuilder.build(), false).orElse(null);
    }

    /**
     * Returns the internal map itself, as the other getters do, so callers see and can change the
     * live contents.
     */
    public Map<String, IDbo> getAliasModelMap() {
        return aliasModelMap;
    }

    public Map<String, IDbo> getJoinAliasModelMap() {
        return joinAliasModelMap;
    }

    public String getLastAlias() {
        return lastAlias;
    }

    public String getBeforeLastAlias() {
        return beforeLastAlias;
    }

    /**
     * Makes three passes over the select-item texts: one per alias.column pair, a fallback on the
     * prefix before the first dot, and a final pass on the prefix before the last dot.
     */
    private void createMissingQueryablesAliasModelMap(CompletionProposalInfo info, SelectParts parts, IConnector connector, boolean useAliases) {
        for (String selectItem : parts.getSelectItems()) {
            boolean columnExists = false;
            // Only the first pair that finds a model counts; the check at the top of the loop
            // stops the remaining pairs.
            for (AliasedColumn column : ScriptIdentifiersResolver.getAliasedColumns(selectItem)) {
                if (columnExists) {
                    break;
                }
                String columnName = column.column;
                String alias = column.alias;
                // Skips an alias that is a key of the parts' table-reference alias map or the text
                // of a table-reference token.
                if (parts.getTableRefAliasMap().containsKey(alias) ||
                    info.getTokenContainer().getStrings(Category.TABLE_REFERENCE).contains(alias)) {
                    continue;
                }
                boolean foundModel = false;
                for (ContentAssistModel model : info.getLastUsedModels()) {
                    if (model.model instanceof ISqlColumn) {
                        // A column proposal matches by bare column name ignoring case, or by a
                        // case-sensitive alias.column prefix.
                        if (model.string.equalsIgnoreCase(columnName) ||
                            model.string.startsWith(alias + "." + columnName)) {
                            addAliasedColumn(columnName, alias, model.model, model.synonym);
                            columnExists = true;
                            foundModel = true;
                        }
                    } else {
                        // A used queryable is stored as its "alias.*" proposal.
                        if (model.model instanceof ISqlQueryable && model.string.equalsIgnoreCase(alias + ".*")) {
                            // The first queryable proposal found for an alias is kept.
                            if (!missingQueryableAliasModelMap.containsKey(alias)) {
                                missingQueryableAliasModelMap.put(alias, model.model);
                                columnExists = true;
                                foundModel = true;
                            }
                        }
                    }
                }
                // With no matching proposal, the alias text itself is looked up as an object of
                // any model type. A queryable is kept only if neither map already holds that same
                // object.
                if (!foundModel) {
                    IDbo model = connector.getModelFinder().find(new ModelDefinition(alias, ModelType.values()), false).orElse(null);
                    if (model instanceof ISqlQueryable) {
                        if (!aliasModelMap.containsValue(model) && !missingQueryableAliasModelMap.containsValue(model)) {
                            missingQueryableAliasModelMap.put(alias, model);
                            columnExists = true;
                        }
                    }
                    // addAliasedColumn ignores anything that is not a column, so a null or
                    // queryable result adds no column here.
                    addAliasedColumn(columnName, alias, model, null);
                }
            }
            // Fallback when no pair matched: the prefix before the first dot (e for e.ename) is
            // matched against any column proposal whose text starts with e.
            if (!columnExists && selectItem.indexOf('.') > 0) {
                String alias = selectItem.substring(0, selectItem.indexOf('.'));
                for (ContentAssistModel model : info.getLastUsedModels()) {
                    if ((model.model instanceof ISqlColumn) && model.string.startsWith(alias + ".")) {
                        IDbo parent = model.model.getParent();
                        // When a column's parent is a container rather than its table, the owning
                        // object is looked up through OwnerableHelper.
                        if (parent instanceof IDboContainer) {
                            parent = OwnerableHelper.findOwnerAsync((ISqlColumn) model.model).orElse(null);
                        }
                        if (parent instanceof ISqlQueryable) {
                            // The missing map gets only an alias that is new to both maps, and an
                            // existing aliasModelMap entry is never replaced.
                            if (!missingQueryableAliasModelMap.containsKey(alias) && !aliasModelMap.containsKey(alias)) {
                                missingQueryableAliasModelMap.put(alias, parent);
                            }
                            if (!aliasModelMap.containsKey(alias)) {
                                aliasModelMap.put(alias, parent);
                            }
                        }
                    }
                }
            }
        }
        for (String s : parts.getSelectItems()) {
            // Uses the last dot, so scott.emp.ename yields tableAlias scott.emp.
            int index = s.lastIndexOf(".");
            if (index > 0 && s.length() > index) {
                String tableAlias = s.substring(0, index);

                if (tableAlias != null && !aliasModelMap.containsKey(tableAlias) && !missingQueryableAliasModelMap.containsKey(tableAlias)) {
                    for (ContentAssistModel model : info.getLastUsedModels()) {
                        // With useAliases false, the scan stops at the first proposal whose object
                        // is already mapped, even if a later proposal would match.
                        if (!useAliases && aliasModelMap.containsValue(model.model)) {
                            break;
                        } else if (model.string.equalsIgnoreCase(s)) {
                            if (model.synonym != null && (model.synonym.getDBO(false) instanceof ISqlQueryable)) {
                                aliasModelMap.put(tableAlias, model.synonym);
                                missingQueryableAliasModelMap.put(tableAlias, model.synonym);
                            } else if (model.model instanceof ISqlQueryable) {
                                aliasModelMap.put(tableAlias, model.model);
                                missingQueryableAliasModelMap.put(tableAlias, model.model);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers only when the model is a column whose owner is queryable and whose script name
     * equals columnName ignoring case.
     */
    private void addAliasedColumn(String columnName, String alias, IDbo model, ISynonym synonym) {
        if (!(model instanceof ISqlColumn)) {
            return;
        }

        IDbo owner = OwnerableHelper.findOwnerAsync((ISqlColumn) model).orElse(null);

        if (!(owner instanceof ISqlQueryable)) {
            return;
        }

        final String fullName = alias + "." + columnName;

        if (model.getScriptName(false).equalsIgnoreCase(columnName)) {
            // An alias that is already mapped keeps its token-derived object; otherwise both maps
            // get the synonym if given, else the owner.
            if (!aliasModelMap.containsKey(alias)) {
                missingQueryableAliasModelMap.put(alias, synonym != null ? synonym : (ISqlQueryable) owner);
                aliasModelMap.put(alias, synonym != null ? synonym : (ISqlQueryable) owner);
            }
            if (!selectItemColumns.containsKey(fullName)) {
                selectItemColumns.put(fullName, (ISqlColumn) model);
            }
        }
    }

    public Map<String, IDbo> getMissingQueryableAliasModelMap () {
        return missingQueryableAliasModelMap;
    }

    public Map<String, ISqlColumn> getSelectItemColumns() {
        return selectItemColumns;
    }
}
