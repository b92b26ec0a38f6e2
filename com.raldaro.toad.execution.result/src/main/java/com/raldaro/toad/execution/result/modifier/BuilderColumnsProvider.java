/*
 * Looks up, by a cell's column index, the builder column and data type convertor for that column,
 * so a cell can become a statement column and its value a bind parameter.
 */
package com.raldaro.toad.execution.result.modifier;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.execution.result.modifier.command.builder.BuilderColumn;
import com.raldaro.toad.util.structures.Tuples;

import java.util.Map;

public class BuilderColumnsProvider {

    private final Map<Integer, Tuples.Pair<BuilderColumn, IDataTypeConvertor>> indexedMap;

    public BuilderColumnsProvider(Map<Integer, Tuples.Pair<BuilderColumn, IDataTypeConvertor>> indexedMap) {
        this.indexedMap = indexedMap;
    }

    public Object convertValueFor(IDataModelCell cell, Object value) {
        // Every cell passed here or to getBuilderColumn must have its column index in the map. A
        // missing index gives a null pair and a NullPointerException.
        Tuples.Pair<BuilderColumn, IDataTypeConvertor> pair = indexedMap.get(cell.getColumnIndex());
        IDataTypeConvertor convertor = pair.b;
        return convertor.convertValueToBindParameters(value);
    }

    public BuilderColumn getBuilderColumn(IDataModelCell cell) {
        return indexedMap.get(cell.getColumnIndex()).a;
    }

}
