/*
 * Produces the change script for one column of a MySQL table from edited column metadata.
 * `visit(table)` converts the table to a comparison model, edits a copy of it, and diffs the
 * original against the copy. The named column in the copy is either updated from the metadata or
 * created and added. The generated change text is then split by the supplied chunker and appended
 * to a fresh script, which `getScript` returns. Visiting any other object yields an empty script.
 */
package com.raldaro.toad.mysql.ui.script;

import com.raldaro.toad.compare.ComparatorProviderHelper;
import com.raldaro.toad.compare.difference.ModelDifference;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.api.ModelDifferenceType;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.compare.settings.MySqlCompareSettings;
import com.raldaro.toad.dbmodel.mysql.impl.builder.MySqlDataTypeFactory;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlPrimaryKeyConstraint;
import com.raldaro.toad.dbmodel.util.IModelConvertor;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.settings.ConstraintGeneration;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.DateTimeDataType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.core.dbstructdef.dbometadata.MySqlDbColumnMetaData;
import com.raldaro.toad.mysql.model.visitor.IMySqlTableVisitor;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public class MySqlColumnScriptVisitor implements IDboVisitor, IMySqlTableVisitor {

    private final String columnName;
    private final MySqlDbColumnMetaData metadata;
    /**
     * Splits the generator's single change text into the pieces appended one by one to the script.
     */
    private final Function<String, List<String>> scriptChunker;
    /**
     * Null until a `visit` method runs; each visit replaces it.
     */
    private SqlScript script;

    public MySqlColumnScriptVisitor(String columnName, MySqlDbColumnMetaData metaData, Function<String, List<String>> scriptChunker) {
        this.columnName = columnName;
        this.metadata = metaData;
        this.scriptChunker = scriptChunker;
    }

    /**
     * Only a converted `IMySqlTable` produces statements, and any other model leaves the script
     * empty. The original table stays untouched as the diff source, and all edits go to its copy.
     */
    private void createDifference(SqlScript script, IObject t, IConnector connector, String columnName, MySqlDbColumnMetaData metaData) {
        if(t instanceof IMySqlTable) {
            IMySqlTable originalTable = (IMySqlTable)t;
            IMySqlTable changedTable = ((IMySqlTable) t).getCopy();
            Optional<IMySqlColumn> column =  changedTable.getColumns().stream().filter(c -> c.getName().equals(columnName)).findFirst();
            // `orElseGet` runs the supplier only when the copy has no column with that exact name,
            // so an existing column is never re-created.
            IMySqlColumn columnToEdit = column.orElseGet(new NewColumnSupplier(changedTable, columnName, metaData));

            if(!column.isPresent()) {
                changedTable.addColumn(columnToEdit);
                // A newly added column that the metadata marks as primary-key gets a PRIMARY
                // constraint on that column alone. This check reads the field, not the `metaData`
                // parameter, although both come from the same constructor argument.
                if(metadata.getIsInPkConstraint()) {
                    changedTable.addConstraint(new MySqlPrimaryKeyConstraint("PRIMARY", changedTable.getContainer(), changedTable.getName(), Arrays.asList(new ComparableStringListItem(columnName))));
                }
            }
            editcolumn(columnToEdit, connector, metaData);
            // The chunker's output is appended in order, so statement order follows the generated
            // text.
            scriptChunker.apply(createDifferenceScript(originalTable, changedTable)).forEach(script::append);
        }
    }

    private String createDifferenceScript(IContainedObject sourceObject, IContainedObject targetObject) {
        MySqlCompareSettings settings = new MySqlCompareSettings();
        // Matches columns by similar names, not only exact names.
        settings.setColumnMatching(CompareSettings.ColumnMatching.SIMILAR_NAME);
        ModelDifference modelDifference = new ModelDifference(sourceObject, targetObject, settings, ModelDifferenceType.inBoth);
        Map<DatabaseObjectType, IModelClause> sourceStructure = new EnumMap<>(DatabaseObjectType.class);
        Map<DatabaseObjectType, IModelClause> targetStructure = new EnumMap<>(DatabaseObjectType.class);

        ComparatorProviderHelper.getInstance().getComparator(sourceObject, targetObject).searchForModelDifferences(sourceObject, targetObject, modelDifference, sourceStructure, targetStructure);

        // Every difference item is resolved in the RIGHT_TO_LEFT direction before the generator
        // turns the list into a change script.
        modelDifference.getModelDifferenceItems().forEach(di -> di.resolve(IModelDifferenceItem.ResolutionDirection.RIGHT_TO_LEFT));

        List<IModelDifference> diffs = Arrays.asList(modelDifference);
        Map<GeneratorSettingsConstants, Object> options = new EnumMap<>(GeneratorSettingsConstants.class);

        options.put(GeneratorSettingsConstants.GENERATE_PARENT_NAME, Boolean.TRUE);
        options.put(GeneratorSettingsConstants.GENERATE_COMMENTS, Boolean.TRUE);
        options.put(GeneratorSettingsConstants.GENERATE_AUTOINCREMENT_CLAUSE, Boolean.TRUE);
        options.put(GeneratorSettingsConstants.GENERATE_CONSTRAINTS, Boolean.TRUE);
        // Primary keys are generated inline, and the same options map serves both TABLE and
        // CONSTRAINT objects.
        options.put(GeneratorSettingsConstants.PRIMARY_KEY_CONSTRAINT_GENERATION_TYPE, ConstraintGeneration.INLINE);


        Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> srcSettings = new EnumMap<>(DatabaseObjectType.class);
        srcSettings.put(DatabaseObjectType.TABLE, options);
        srcSettings.put(DatabaseObjectType.CONSTRAINT, options);
        // The source object's container is passed to the generator along with the single
        // difference and these settings.
        StringBuilder s = GeneratorProviderHelper.getInstance().getGenerator(sourceObject).getChangeScript(diffs, sourceObject.getContainer(), true, srcSettings, new HashMap<>());
        return s.toString();
    }

    /**
     * A null column is ignored, leaving the copy as it was.
     */
    private void editcolumn(IMySqlColumn column, IConnector connector, MySqlDbColumnMetaData metaData) {
        if(column == null) {
            return;
        }
        DbDataType type = connector.getDataTypeHelper().getType(metaData.getDataType(), true);

        column.setDataType(MySqlDataTypeFactory.create(type, metaData));
        // Date/time types take the default's SQL expression, and other types take its plain
        // expression. A null default clears any existing one on the column.
        if(metaData.getDefaultValue() != null) {
            if (type.containsExtension(DateTimeDataType.class)) {
                column.setDefaultValue(metaData.getDefaultValue().getSqlExpression());
            } else {
                column.setDefaultValue(metaData.getDefaultValue().getExpression());
            }
        } else {
            column.setDefaultValue(null);
        }
        // Nullability is the inverse of the NOT NULL flag.
        column.setIsNullable(!metaData.getIsInNotNullConstraint());
        column.setComment(metaData.getComment());
        column.setAutoIncrement(metaData.getIsAutoIncrement());

        // A scale is carried into the ON UPDATE clause, so scale 3 gives "CURRENT_TIMESTAMP(3)".
        // Without the flag, an empty string is set instead of a value.
        if (metaData.isOnUpdateCurrentTimestamp()) {
            if (metaData.getScale() != null) {
                column.setOnUpdate(String.format("CURRENT_TIMESTAMP(%d)", metaData.getScale()));
            } else {
                column.setOnUpdate("CURRENT_TIMESTAMP");
            }
        } else {
            column.setOnUpdate("");
        }
    }

    /**
     * Null before any `visit` call.
     */
    public SqlScript getScript() {
        return script;
    }

    @Override
    public void visit(com.raldaro.toad.mysql.model.IMySqlTable table) {
        script = new SqlScript();

        IModelConvertor convertor = (IModelConvertor)DatabaseSystemCoreFactories.getFactory(table).createModelConvertor();
        table.accept(convertor);
        // If the convertor yields no model, the script created above stays empty.
        convertor.getModel().ifPresent( t -> {
            createDifference(script, t, table.getConnector(), columnName, metadata);
        });

    }

    @Override
    public void visit(IDbo dbo) {
        this.script = new SqlScript();
    }
}
