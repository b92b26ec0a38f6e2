/*
 * Compares two MySQL table columns attribute by attribute. Each attribute gets its own difference
 * type, and the column's data type is handed to the data type clause comparator. It works on
 * copies of the caller's structure maps, with the column added under COLUMN, so every difference
 * it records carries the column in its context. The comparator is a lazily created singleton with
 * no per-call state.
 */
package com.raldaro.toad.compare.comparator.mysql.common.type;

import com.raldaro.toad.compare.comparator.DifferenceHelper;
import com.raldaro.toad.compare.comparator.ModelClauseComparator;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.Expression;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.StorageType;
import com.raldaro.toad.util.structures.Tuples;

import java.util.EnumMap;
import java.util.Map;

public class ColumnComparator extends ModelClauseComparator<IMySqlColumn>
{
    private static ColumnComparator instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ColumnComparator getInstance()
    {
        if (ColumnComparator.instance == null)
        {
            ColumnComparator.instance = new ColumnComparator();
        }
        return ColumnComparator.instance;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void searchForModelDifferences(IMySqlColumn source, IMySqlColumn target, IModelDifference modelDifference,
            Map<DatabaseObjectType, IModelClause> oldSourceStructure,
            Map<DatabaseObjectType, IModelClause> oldTargetStructure)
    {
        // Copies into fresh EnumMaps so that adding the column entry below never changes the maps
        // the caller passed in and goes on using.
        Map<DatabaseObjectType, IModelClause> sourceStructure = new EnumMap<>(DatabaseObjectType.class);
        sourceStructure.putAll(oldSourceStructure);
        Map<DatabaseObjectType, IModelClause> targetStructure = new EnumMap<>(DatabaseObjectType.class);
        targetStructure.putAll(oldTargetStructure);

        // Putting the column into both structures makes every difference recorded below point at
        // this column.
        sourceStructure.put(DatabaseObjectType.COLUMN, source);
        targetStructure.put(DatabaseObjectType.COLUMN, target);

        // Runs after the column has been added to the structures, so a difference recorded by the
        // check already includes the column.
        if (!checkModels(source, target, modelDifference, DifferenceType.COLUMN, sourceStructure, targetStructure))
        {
            return;
        }

        // The pair is recorded only after the check passes, and before any attribute differences
        // are gathered.
        modelDifference.addAttributesPair(new Tuples.Pair(source, target));

        DifferenceHelper dHelper = DifferenceHelper.getInstance();

        // Each attribute difference is passed to addModelStructure together with the local
        // structure maps.
        addModelStructure(dHelper.getStringDifference(source.getName(), target.getName(), modelDifference,
                DifferenceType.COLUMN_NAME, sourceStructure, targetStructure), sourceStructure, targetStructure);

        // Compares the names of the containers (the owning tables) and records a difference under
        // TABLE_OWNER.
        addModelStructure(dHelper.getContainerDifference(source.getContainer().getName(),
                target.getContainer().getName(), modelDifference, DifferenceType.TABLE_OWNER, sourceStructure,
                targetStructure), sourceStructure, targetStructure);

        // When comments are ignored, comment differences are never recorded, even if the texts
        // differ.
        if (!modelDifference.getCompareSettings().getIgnoreComments())
        {
            addModelStructure(dHelper.getStringDifference(source.getComment(), target.getComment(), modelDifference,
                    DifferenceType.TABLE_COLUMN_COMMENT, sourceStructure, targetStructure), sourceStructure,
                    targetStructure);
        }

        addModelStructure(dHelper.getStringDifference(source.getDefaultValue(), target.getDefaultValue(),
                modelDifference, DifferenceType.COLUMN_DEFAULT_VALUE, sourceStructure, targetStructure),
                sourceStructure, targetStructure);

        addModelStructure(dHelper.getStringDifference(source.getColumnFormat(), target.getColumnFormat(),
                modelDifference, DifferenceType.COLUMN_FORMAT, sourceStructure, targetStructure), sourceStructure,
                targetStructure);

        addModelStructure(dHelper.getStringDifference(source.getStorage(), target.getStorage(), modelDifference,
                DifferenceType.COLUMN_STORAGE, sourceStructure, targetStructure), sourceStructure, targetStructure);

        addModelStructure(dHelper.getBooleanDifference(source.isNullable(), target.isNullable(), modelDifference,
                DifferenceType.COLUMN_NULLABLE, sourceStructure, targetStructure), sourceStructure, targetStructure);

        addModelStructure(dHelper.getBooleanDifference(source.isAutoIncrement(), target.isAutoIncrement(),
                modelDifference, DifferenceType.COLUMN_AUTO_INCREMENT, sourceStructure, targetStructure), sourceStructure,
                targetStructure);

        addModelStructure(dHelper.getStringDifference(source.getOnUpdate(), target.getOnUpdate(), modelDifference,
                DifferenceType.COLUMN_ON_UPDATE, sourceStructure, targetStructure), sourceStructure, targetStructure);

        // The data type comparison gets the same structures, which already hold the column, but
        // its result does not go through addModelStructure.
        MySqlDataTypeClauseComparator.getInstance().searchForModelDifferences(source.getDataType(),
                target.getDataType(), modelDifference, sourceStructure, targetStructure);

        // Extensions are optional; a column without one yields null here, and the lines below turn
        // that into a null string.
        Expression srcExpressionExt = (Expression) source.getExtension(Expression.class);
        Expression trgExpressionExt = (Expression) target.getExtension(Expression.class);

        StorageType srcStorageTypeExt = (StorageType) source.getExtension(StorageType.class);
        StorageType trgStorageTypeExt = (StorageType) target.getExtension(StorageType.class);

        String srcExpression = srcExpressionExt == null ? null : srcExpressionExt.getExpression();
        String trgExpression = trgExpressionExt == null ? null : trgExpressionExt.getExpression();
        String srcStorageType = srcStorageTypeExt == null ? null : srcStorageTypeExt.getStorageType();
        String trgStorageType = trgStorageTypeExt == null ? null : trgStorageTypeExt.getStorageType();

        // The comparison is skipped only when both sides lack an expression. If the source has
        // "a+b" and the target has none, then "a+b" is compared with null.
        if (srcExpression != null || trgExpression != null)
        {
            addModelStructure(dHelper.getStringDifference(srcExpression, trgExpression, modelDifference,
                    DifferenceType.COLUMN_EXPRESSION, sourceStructure, targetStructure), sourceStructure,
                    targetStructure);
        }

        // Same rule for storage type: it is compared only if at least one side defines it.
        if (srcStorageType != null || trgStorageType != null)
        {

            addModelStructure(dHelper.getStringDifference(srcStorageType, trgStorageType, modelDifference,
                    DifferenceType.COLUMN_STORAGE_TYPE, sourceStructure, targetStructure), sourceStructure,
                    targetStructure);
        }
    }
}
