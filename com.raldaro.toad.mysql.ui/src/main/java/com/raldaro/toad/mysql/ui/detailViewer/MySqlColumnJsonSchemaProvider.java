/*
 * Lists the JSON keys found under a path in a column's sub-column tree. The path is walked one
 * level at a time through SUB_COLUMN collections. An unloaded collection met on the way is
 * returned in place of keys, and a null column yields an empty list.
 */
package com.raldaro.toad.mysql.ui.detailViewer;

import com.raldaro.toad.json.IJsonSchemaProvider;
import com.raldaro.toad.json.JsonKey;
import com.raldaro.toad.json.JsonSchemaProviderResult;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ISubColumn;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.model.MySqlSubColumn;

import java.util.ArrayList;
import java.util.List;

public class MySqlColumnJsonSchemaProvider implements IJsonSchemaProvider {

    private final IColumn column;

    public MySqlColumnJsonSchemaProvider(IColumn column) {
        this.column = column;
    }

    @Override
    public JsonSchemaProviderResult getResult(List<String> key) {
        if (column == null) {
            return new JsonSchemaProviderResult(new ArrayList<>());
        }
        List<JsonKey> result = new ArrayList<>();
        IDboCollection<MySqlSubColumn> subColumns = column.getCollection(ModelType.SUB_COLUMN);
        ISubColumn subColumn = null;
        // Example: key [a, b] descends from the column to a and then to b, and lists b's children.
        // A missing name sets subColumns to null, which ends the walk with an empty key list. A
        // null or empty key lists the column's own sub-columns.
        for (int level = 0; key != null && level < key.size() && subColumns != null; level++) {
            if (!subColumns.isLoaded()) {
                return new JsonSchemaProviderResult(subColumns);
            }
            subColumn = (ISubColumn) subColumns.get(key.get(level));
            subColumns = subColumn == null ? null : subColumn.getCollection(ModelType.SUB_COLUMN);
        }
        if (subColumns != null) {
            if (!subColumns.isLoaded()) {
                return new JsonSchemaProviderResult(subColumns);
            }
            for (ISubColumn subColumnName : (List<ISubColumn>) (List) subColumns.getModels()) {
                // Each sub-column type name must match a JsonKeyType constant, or valueOf throws
                // IllegalArgumentException.
                result.add(new JsonKey(subColumnName.getName(), JsonKey.JsonKeyType.valueOf(subColumnName.getSubColumnType().name())));
            }
        }
        return new JsonSchemaProviderResult(result);
    }
}
