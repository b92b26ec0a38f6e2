/*
 * Produces the script that sets or clears a PostgreSQL column's default value. visit(IPgColumn)
 * resets the script, finds the column's owner and converts it into a model table. It then copies
 * the table, changes the default on the copy's matching column, and appends the generated diff
 * between the original and the copy. visit(IDbo) only resets the script for other objects, and
 * getScript returns whatever the last visit produced.
 */
package com.raldaro.toad.postgre.ui.script;

import com.raldaro.toad.compare.ComparatorProviderHelper;
import com.raldaro.toad.compare.difference.ModelDifference;
import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.api.ModelDifferenceType;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.compare.settings.PostgreCompareSettings;
import com.raldaro.toad.dbmodel.util.IModelConvertor;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.ConstraintGeneration;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.postgre.model.IPgColumn;
import com.raldaro.toad.postgre.model.PgDefaultValue;
import com.raldaro.toad.postgre.model.visitor.IPgColumnVisitor;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class PostgreDefaultValueScriptVisitor implements IDboVisitor, IPgColumnVisitor {

    /**
     * Null means the default is removed rather than set.
     */
    private final String defaultValue;

    /**
     * Replaced with a new empty script on every visit; null until the first visit.
     */
    private ISqlScript script;

    public PostgreDefaultValueScriptVisitor(final String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * column is the UI column, used for its connector and as context; c is the model copy's column
     * being changed. Non-null text is turned into a SQL expression by PgDefaultValue before being
     * stored.
     */
    private void changeDefaultValue(final IPgColumn column, final IPostgreColumn c) {
        if (defaultValue == null) {
            c.setDefaultValue(null);
        } else {
            c.setDefaultValue(new PgDefaultValue(column, defaultValue, column.getConnector()).getSqlExpression());
        }
    }

    /**
     * Same comparison and RIGHT_TO_LEFT resolution as a plain diff, but with generator options for
     * comments, autoincrement clauses, constraints and inline primary keys. Only TABLE and
     * CONSTRAINT get an entry, sharing one options map; other object types get no settings.
     */
    private String createDifferenceScript(final IContainedObject sourceObject, final IContainedObject targetObject) {
        final PostgreCompareSettings settings = new PostgreCompareSettings();
        settings.setColumnMatching(CompareSettings.ColumnMatching.SIMILAR_NAME);
        final ModelDifference modelDifference = new ModelDifference(sourceObject, targetObject, settings, ModelDifferenceType.inBoth);
        final Map<DatabaseObjectType, IModelClause> sourceStructure = new EnumMap<>(DatabaseObjectType.class);
        final Map<DatabaseObjectType, IModelClause> targetStructure = new EnumMap<>(DatabaseObjectType.class);
        ComparatorProviderHelper.getInstance().getComparator(sourceObject, targetObject)
                .searchForModelDifferences(sourceObject, targetObject, modelDifference, sourceStructure, targetStructure);

        modelDifference.getModelDifferenceItems().forEach(di -> di.resolve(IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT));
        final List<IModelDifference> diffs = Arrays.asList(modelDifference);
        final Map<GeneratorSettingsConstants, Object> options = new EnumMap<>(GeneratorSettingsConstants.class);
        options.put(GeneratorSettingsConstants.GENERATE_PARENT_NAME, true);
        options.put(GeneratorSettingsConstants.GENERATE_COMMENTS, true);
        options.put(GeneratorSettingsConstants.GENERATE_AUTOINCREMENT_CLAUSE, true);
        options.put(GeneratorSettingsConstants.GENERATE_CONSTRAINTS, true);
        options.put(GeneratorSettingsConstants.PRIMARY_KEY_CONSTRAINT_GENERATION_TYPE, ConstraintGeneration.INLINE);

        final Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettings = new EnumMap<>(DatabaseObjectType.class);
        srcSettings.put(DatabaseObjectType.TABLE, options);
        srcSettings.put(DatabaseObjectType.CONSTRAINT, options);

        final StringBuilder s = GeneratorProviderHelper
                .getInstance()
                .getGenerator(sourceObject)
                .getChangeScript(diffs, sourceObject.getContainer(), true, srcSettings, new HashMap<>());
        final String defaultValueScript = s.toString();
        return defaultValueScript;
    }

    /**
     * The convertor comes from the owner's database system factory and is filled by letting the
     * owner accept it. If it yields no model, nothing is appended and the script stays empty.
     */
    private void createScript(final IPgColumn column, final IDbo owner) {
        IModelConvertor convertor = (IModelConvertor) DatabaseSystemCoreFactories.getFactory(owner).createModelConvertor();

        owner.accept(convertor);
        convertor
                .getModel()
                .ifPresent(model -> createScript(column, model));
    }

    /**
     * The owner's model must be an IPostgreTable, since it is cast without a check; any other type
     * fails with a ClassCastException. The copy is edited so the original stays as the comparison
     * source.
     */
    private void createScript(final IPgColumn column, final IObject object) {
        final IPostgreTable originalTable = (IPostgreTable) object;
        final IPostgreTable changedTable = ((IPostgreTable) object).getCopy();
        // Matched by exact name, first match only; with no match the copy is unchanged.
        final Optional<IPostgreColumn> cc = changedTable.getColumns().stream().filter(c -> c.getName().equals(column.getName())).findFirst();
        cc.ifPresent(c -> changeDefaultValue(column, c));
        // Relies on script having been set by visit(IPgColumn) before this point; otherwise script
        // would still be null.
        script.append(createDifferenceScript(originalTable, changedTable));
    }

    public ISqlScript getScript() {
        return script;
    }

    @Override
    public void visit(final IDbo dbo) {
        script = new SqlScript();
    }

    @Override
    public void visit(final IPgColumn column) {
        // Reset before the owner lookup so a column without an owner yields an empty script rather
        // than the previous one.
        script = new SqlScript();
        OwnerableHelper
                .findOwner(column)
                .ifPresent(owner -> createScript(column, owner));
    }

}
