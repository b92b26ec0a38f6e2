/*
 * Turns cells of an edited row into maps from BuilderColumn to bind-ready values. It uses the
 * provider for column lookup and type conversion, and the statement analysis to learn which column
 * indexes identify a row. Identification for update and delete reads stored cell values, while
 * identification for refresh prefers edited values or a database row id.
 */
package com.raldaro.toad.execution.result.modifier;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;
import com.raldaro.toad.execution.result.modifier.api.IModifierRow;
import com.raldaro.toad.execution.result.modifier.api.IRowIdentifier;
import com.raldaro.toad.execution.result.modifier.command.builder.BuilderColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerResult;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataModelBuilderColumnMapper {

    private final BuilderColumnsProvider provider;
    private final IStatementAnalyzerResult analysisResult;

    public DataModelBuilderColumnMapper(BuilderColumnsProvider provider, IStatementAnalyzerResult analysisResult) {
        this.provider = provider;
        this.analysisResult = analysisResult;
    }

    // A database-specific row id is preferred; otherwise the row identification columns are used
    public Map<BuilderColumn, Object> createBuilderUniqueValuesForRefresh(IModifierRow modifierRow, IRowIdentifier rowIdentifier) {
        // This is a reference comparison: only the shared EMPTY_IMPLEMENTATION instance, as
        // returned after an update, selects the column-based path.
        if(rowIdentifier != IRowIdentifier.EMPTY_IMPLEMENTATION){
            return createBuilderUniqueValuesFromIdentifier(rowIdentifier);
        }
        return createBuilderUniqueValuesForRefresh(modifierRow);
    }

    Map<BuilderColumn, Object> createBuilderUniqueValuesFromIdentifier(IRowIdentifier rowIdentifier) {
        Map<BuilderColumn, Object> result = new HashMap<>();
        // This single entry bypasses the provider, so the row id value goes through no convertor.
        result.put(new BuilderColumn(rowIdentifier.getDbSpecificRowIdName(),"?"),rowIdentifier.getDbSpecificRowIdValue());
        return result;
    }

    Map<BuilderColumn, Object> createBuilderUniqueValuesForRefresh(IModifierRow modifierRow) {
        // Insertion order follows the identification column indexes, so entries come out in that
        // order.
        Map<BuilderColumn, Object> result = new LinkedHashMap<>();
        for (Integer uniqueColIndex : analysisResult.getRowIdentificationColumnsIndexes()) {
            IDataModelCell cell = modifierRow.getDataModelRow().getCell(uniqueColIndex);
            Object cellValue;
            // An edited identification column is matched by its edited value. For example, a key
            // changed from 5 to 7 is refreshed using 7.
            if (modifierRow.isCellModified(cell)) {
                cellValue = modifierRow.getModifiedValue(cell);
            } else {
                cellValue = cell.getValue();
            }
            result.put(provider.getBuilderColumn(cell), provider.convertValueFor(cell, cellValue));
        }
        return result;
    }

    public Map<BuilderColumn, Object> createBuilderRowIdentification(IDataModelRow dataModelRow) {
        Map<BuilderColumn, Object> result = new LinkedHashMap<>();
        for (Integer uniqueColIndex : analysisResult.getRowIdentificationColumnsIndexes()) {
            IDataModelCell uniqueCell = dataModelRow.getCell(uniqueColIndex);
            result.put(provider.getBuilderColumn(uniqueCell), provider.convertValueFor(uniqueCell, uniqueCell.getValue()));
        }
        return result;
    }

    public Map<BuilderColumn, Object> convertToBuilderValues(Map<IDataModelCell, Object> values) {
        // Keeps the iteration order of the given map; an empty map gives an empty result.
        Map<BuilderColumn, Object> result = new LinkedHashMap<>();
        for (Map.Entry<IDataModelCell, Object> newValue : values.entrySet()) {
            result.put(provider.getBuilderColumn(newValue.getKey()), provider.convertValueFor(newValue.getKey(), newValue.getValue()));
        }
        return result;
    }


}
