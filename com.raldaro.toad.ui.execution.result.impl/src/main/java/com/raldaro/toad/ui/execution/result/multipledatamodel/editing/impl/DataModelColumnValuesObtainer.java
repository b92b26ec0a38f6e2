package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.util.NullValue;
import com.raldaro.toad.util.UnknownValue;
import com.raldaro.toad.util.string.Str;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * This class can obtain the set of values for some column that are in the data model.
 */
class DataModelColumnValuesObtainer {
    /**
     * Cell texts equal to the display text of the null or unknown markers, which are placeholders
     * rather than real column values.
     */
    private static final Set<String> DISALLOWED_VALUES;
    static {
        DISALLOWED_VALUES = Stream.of(NullValue.getInstance().toString(), UnknownValue.getInstance().toString()).collect(Collectors.toSet());
    }

    private final IDataModel dataModel;

    DataModelColumnValuesObtainer(IDataModel dataModel) {
        this.dataModel = dataModel;
    }

    /**
     * Obtains column values from the data model.
     * @param columnIndex index of the column for which values need to be retrieved
     * @return set of values from the specified column. Excludes null/unknown values, empty strings
     */
    public Set<String> getColumnValues(int columnIndex) {
        // A set drops duplicates; iteration order is unspecified, so callers needing sorted values
        // must sort them.
        Set<String> values = new HashSet<>();

        // Row count is read on every pass, so rows added or removed during the loop change how far
        // it goes; an empty model yields an empty set.
        for (int i = 0; i< dataModel.getItemCount(); i++) {
            String cellValue = dataModel.getCell(i, columnIndex).getText();
            if (!Str.isEmpty(cellValue) && !DISALLOWED_VALUES.contains(cellValue)) {
                values.add(cellValue);
            }
        }

        return values;
    }
}
