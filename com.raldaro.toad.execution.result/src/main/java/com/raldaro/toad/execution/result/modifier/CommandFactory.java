/*
 * Builds the DatabaseModifierCommand for each kind of row change by giving a builder the table
 * name, the SQL pattern from the pattern provider and column-to-value maps made by the mapper.
 * Update and delete identify the row by the row identification columns. Refresh may use a database
 * row id instead, and insert uses only the new values. The commit and rollback builders need none
 * of this state.
 */
package com.raldaro.toad.execution.result.modifier;

import com.raldaro.toad.execution.result.modifier.api.IModifierRow;
import com.raldaro.toad.execution.result.modifier.api.IRowIdentifier;
import com.raldaro.toad.execution.result.modifier.command.builder.CommitCommandBuilder;
import com.raldaro.toad.execution.result.modifier.command.builder.DeleteCommandBuilder;
import com.raldaro.toad.execution.result.modifier.command.builder.InsertCommandBuilder;
import com.raldaro.toad.execution.result.modifier.command.builder.RefreshCommandBuilder;
import com.raldaro.toad.execution.result.modifier.command.builder.RollbackCommandBuilder;
import com.raldaro.toad.execution.result.modifier.command.builder.UpdateCommandBuilder;

import java.util.List;

public class CommandFactory implements ICommandFactory {

    private final DataModelBuilderColumnMapper mapper;
    private final String fullTableName;
    /**
     * These are the columns the refresh query reads back; the other commands do not use them.
     */
    private final List<String> editableColumnNames;
    private final IStatementPatternProvider statementPattern;

    public CommandFactory(DataModelBuilderColumnMapper mapper, String fullTableName, List<String> editableColumnNames,
            IStatementPatternProvider statementPattern) {
        this.mapper = mapper;
        this.fullTableName = fullTableName;
        this.editableColumnNames = editableColumnNames;
        this.statementPattern = statementPattern;
    }

    @Override
    public DatabaseModifierCommand createInsertCommand(IModifierRow modifierRow) {

        // The insert is built from the row's new values alone, with no identification columns.
        return new InsertCommandBuilder(mapper.convertToBuilderValues(modifierRow.getNewValues()),
                fullTableName, statementPattern.getInsertStatementPattern()).build();

    }

    @Override
    public DatabaseModifierCommand createRefreshCommand(IModifierRow modifierRow,IRowIdentifier rowIdentifier) {
        return new RefreshCommandBuilder(mapper.createBuilderUniqueValuesForRefresh(modifierRow, rowIdentifier),
                                            fullTableName,editableColumnNames,
                                            statementPattern.getRefreshStatementPattern()).build();
    }

    @Override
    public DatabaseModifierCommand createDeleteCommand(IModifierRow modifierRow) {
        // Identification uses the cells' stored values, not edited ones, so the row is matched as
        // it was last read.
        return new DeleteCommandBuilder(mapper.createBuilderRowIdentification(modifierRow.getDataModelRow()),
                fullTableName, statementPattern.getDeleteStatementPattern()).build();
    }

    @Override
    public DatabaseModifierCommand createUpdateCommand(IModifierRow modifierRow) {
        // Uses the same identification as delete, plus the new values, each converted for its
        // column.
        return new UpdateCommandBuilder(mapper.createBuilderRowIdentification(modifierRow.getDataModelRow()),
                mapper.convertToBuilderValues(modifierRow.getNewValues()),
                fullTableName, statementPattern.getUpdateStatementPattern()).build();
    }

    @Override
    public DatabaseModifierCommand createCommitCommand() {
        return new CommitCommandBuilder().build();
    }

    @Override
    public DatabaseModifierCommand createRollbackCommand() {
        return new RollbackCommandBuilder().build();
    }

}
