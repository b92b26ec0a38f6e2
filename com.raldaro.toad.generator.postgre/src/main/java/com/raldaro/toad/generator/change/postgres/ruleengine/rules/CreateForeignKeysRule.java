/*
 * Emits ALTER TABLE ... ADD statements for foreign key constraints as an easy-rules rule: the
 * condition fires when either of two fact lists holds differences, and the action appends
 * statements to the shared script through appendToScript. Differences on existing tables are
 * filtered to items resolved for the current side and handed to CreateConstraintsAction,
 * restricted to foreign keys. New tables have every foreign key constraint, including those on
 * partitions, rendered directly through PostgreConstraintClauseGenerator. Within one firing,
 * existing-table statements are appended before new-table statements, and table names are
 * schema-qualified according to the GENERATE_PARENT_NAME setting.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.rules;

import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreForeignKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;
import com.raldaro.toad.generator.change.ResolvedDifferenceItemsPredicate;
import com.raldaro.toad.generator.change.postgres.ruleengine.IRulePriorities;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.CreateConstraintsAction;
import com.raldaro.toad.generator.change.postgres.ruleengine.actions.IScriptFormattingAction;
import com.raldaro.toad.generator.create.GeneratorProviderHelper;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre94.PostgreConstraintClauseGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.jeasy.rules.annotation.Action;
import org.jeasy.rules.annotation.Condition;
import org.jeasy.rules.annotation.Rule;
import org.jeasy.rules.api.Facts;

/**
 * Adds foreign keys both for existing tables gaining constraints and for newly created tables,
 * after those tables exist.
 */
@Rule( name = "Create foreign keys rule",
       description = "Generate creaete foreign keys script when create (recreate) difference is available" )
public class CreateForeignKeysRule extends ChangeScriptGeneratingRule {

    /**
     * Used only for existing tables, where it produces foreign key changes from the resolved
     * difference items.
     */
    private final CreateConstraintsAction createConstraintAction;
    /**
     * Renders a single constraint clause for new tables; its ValueMissingException is caught in
     * generateAddConstraint.
     */
    private final PostgreConstraintClauseGenerator constraintGenerator;

    public CreateForeignKeysRule( Map<GeneratorSettingsConstants, Object> settings,
                                  boolean isSource,
                                  StringBuilder script,
                                  GeneratorProviderHelper generatorProvider,
                                  IScriptFormattingAction formatting,
                                  IRulePriorities rulePriorities,
                                  CreateConstraintsAction createConstraintAction,
                                  PostgreConstraintClauseGenerator constraintGenerator ) {
        // Settings, side flag, script buffer and formatting go to the base rule; isSource() and
        // getSettings() read them back, and appendToScript writes into the shared script.
        super( settings, isSource, script, generatorProvider, formatting, rulePriorities );
        this.createConstraintAction = createConstraintAction;
        this.constraintGenerator = constraintGenerator;
    }

    @Condition
    public boolean createForeignKeysAvailable( Facts facts ) {
        // Both facts are expected to be present, because Facts.get returns null for a missing key
        // and isEmpty would then throw instead of returning false.
        List<IModelDifference> createForeignKeys = facts.get( "create_foreign_key_constraints" );
        List<IModelDifference> createTablesWithFKs = facts.get( "create_tables_with_foreign_keys" );
        // The rule fires when at least one list is non-empty; for example, an empty existing-table
        // list with one new table carrying foreign keys still returns true.
        if( createForeignKeys.isEmpty() && createTablesWithFKs.isEmpty() )
            return false;
        return true;
    }

    @Action
    public void generateCreateForeignKeys( Facts facts ) {
        List<IModelDifference> createForeignKeys = facts.get( "create_foreign_key_constraints" );
        // For existing tables, only difference items resolved for the current side are turned into
        // ADD CONSTRAINT statements.
        createForeignKeys.stream().forEach(
                d -> {
                    // Filtering happens per difference, so a table whose items are all unresolved
                    // for this side still reaches generateAddForeignKeyChanges, with an empty
                    // list.
                    List<IModelDifferenceItem> resolvedDiffItems = d.getModelDifferenceItems().stream().filter( new ResolvedDifferenceItemsPredicate( isSource() ) )
                            .collect( Collectors.toList() );
                    // Uses the same side as isSource here, unlike the new-table branch below,
                    // which takes the opposite side.
                    IPostgreTable table = (IPostgreTable) ( isSource() ? d.getSourceModel() : d.getTargetModel() );
                    // isSource() is passed through so the action judges the items from the same
                    // side that was used to pick the table.
                    appendToScript( generateAddForeignKeyChanges( isSource(), getSettings(), table, resolvedDiffItems ) );
                } );
        // Processed only after every existing-table difference, so these statements follow those
        // in the script.
        List<IModelDifference> createTablesWithFKs = facts.get( "create_tables_with_foreign_keys" );
        createTablesWithFKs.stream()
                .forEach(
                        d -> {
                            // New tables are read from the opposite side, so each of their foreign
                            // keys is added by ALTER TABLE.
                            IPostgreTable table = (IPostgreTable) ( isSource() ? d.getTargetModel() : d.getSourceModel() );
                            // The table is passed both as the name source and as the lookup table,
                            // so generateAddConstraint resolves each key against the table it came
                            // from; constraints other than foreign keys are skipped.
                            table.getConstraints().stream().filter( c -> c instanceof IPostgreForeignKeyConstraint )
                                    .forEach( fk -> appendToScript( generateAddConstraint( getSettings(), table, table, fk ) ) );
                            // Partitions carry their own constraints, so their foreign keys are
                            // added separately, each against its partition table.
                            IPostgrePartitioningTableExtension partitioning = table
                                    .getExtension( IPostgrePartitioningTableExtension.class );
                            // Tables without the partitioning extension get only their own foreign
                            // keys.
                            if( partitioning != null ) {
                                // Partition statements come after the parent table's own foreign
                                // keys, with one ALTER TABLE per key per partition.
                                partitioning.getPartitionDefinitions().stream()
                                        .forEach( tab -> tab.getConstraints().stream().filter( c -> c instanceof IPostgreForeignKeyConstraint )
                                                .forEach(
                                                        fk -> appendToScript( generateAddConstraint( getSettings(), tab, tab, fk ) ) ) );
                            }
                        } );
    }

    /**
     * Returns the action's builder as produced; the caller hands it straight to appendToScript.
     */
    private StringBuilder generateAddForeignKeyChanges( boolean isSource,
                                                        Map<GeneratorSettingsConstants, Object> settings,
                                                        IPostgreTable table,
                                                        List<IModelDifferenceItem> resolvedDiffItems ) {
        // The empty list and class filter restrict generation to foreign key constraints only.
        return createConstraintAction.generateAddConstraintChanges( isSource, settings, table, resolvedDiffItems, new ArrayList<>(),
                Arrays.asList( IPostgreForeignKeyConstraint.class ) );
    }

    /**
     * Builds one statement such as "ALTER TABLE " + name + " ADD " + clause + ";\n", where table
     * supplies the name and changedTable supplies the constraint that is rendered.
     */
    private String generateAddConstraint( Map<GeneratorSettingsConstants, Object> settings,
                                          IPostgreTable table,
                                          IPostgreTable changedTable,
                                          IPostgreConstraint newCon ) {
        // Looks up the constraint by name in changedTable; get() below throws if no constraint
        // with that name exists.
        Optional<IPostgreConstraint> changedCon = changedTable.getConstraints().stream().filter( c -> c.getName().equals( newCon.getName() ) )
                .findFirst();
        try {
            // Renders the first constraint in changedTable that shares newCon's name, not newCon
            // itself; both callers pass the same table twice, so the lookup searches the table
            // newCon was taken from.
            ScriptBuilder constraintClause = constraintGenerator.getScript( changedCon.get(), settings );
            return new StringBuilder( "ALTER TABLE " ).append( generateTableName( settings, table ) ).append( " ADD " ).append( constraintClause )
                    .append( ";\n" ).toString();
        } catch( ValueMissingException e ) {
            // A ValueMissingException turns the statement into a block comment carrying the
            // message, so generation continues with the remaining keys instead of stopping.
            return new StringBuilder( "/* Unable to generate alter script for table " ).append( generateTableName( settings, table ) )
                    .append( ":\n" ).append( e.getMessage() ).append( " */\n" ).toString();
        }
    }

    /**
     * Generates the table name for script, qualified with the schema name when parent names are requested.
     */
    private String generateTableName( Map<GeneratorSettingsConstants, Object> settings, IPostgreTable table ) {
        // A null setting means unqualified; otherwise it must be a Boolean or the cast fails.
        if( settings.get( GeneratorSettingsConstants.GENERATE_PARENT_NAME ) != null
                && ( Boolean ) settings.get( GeneratorSettingsConstants.GENERATE_PARENT_NAME ) )
            return new StringBuilder( String.valueOf( PgTextHelper.getInstance().makeScriptName( table.getContainer().getName() ) ) ).append( "." )
                    .append( PgTextHelper.getInstance().makeScriptName( table.getName() ) ).toString();
        else
            return PgTextHelper.getInstance().makeScriptName( table.getName() );
    }

}
