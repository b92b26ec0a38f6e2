/*
 * Builds a PostgreSQL CREATE TABLE script from a table model and branches on the table's
 * extensions. A typed-table extension adds OF type, and a partition-definition extension adds
 * PARTITION OF with its bound. A partitioning extension adds the partitioning clause and generates
 * each child partition recursively, and an inheritance extension adds INHERITS. Clause generators
 * write the columns and constraints, then WITH storage parameters and an optional quoted
 * TABLESPACE end the statement. Comment statements for columns, constraints and the table follow,
 * and child partition scripts come last.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreInheritedTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTypeTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitionDefinitionTableExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.postgre10.PartitioningClauseGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.util.string.Str;

import java.util.Map;

public class PostgreCreateTableGenerator<T extends IPostgreTable> extends AbstractGenerator
    implements IScriptGenerator<T> {

    private static PostgreCreateTableGenerator<IPostgreTable> instance;

    /**
     * Creates the shared instance on the first call; appendPartitionsDefinition also uses this
     * instance to generate child partitions.
     */
    public static PostgreCreateTableGenerator<IPostgreTable> getInstance() {
        if(instance == null) {
            instance = new PostgreCreateTableGenerator<>();
        }
        return instance;
    }

    @Override
    public ScriptBuilder getScript(T table, Map<GeneratorSettingsConstants, Object> settings)
            throws ValueMissingException {
        ScriptBuilder builder = new PostgreScriptBuilder();
        builder.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));
        builder.appendBooleanTrue("TEMPORARY", table.isTemporary());
        builder.appendBooleanTrue("UNLOGGED", table.isUnlogged());
        builder.appendUniqueKeyword(new KeyWord("TABLE", "TABLE"));
        // When their keys are missing, partition clauses default to on and the parent name
        // defaults to off; both stored values must be Booleans for the casts to succeed.
        boolean generatePartition = (Boolean)settings.getOrDefault(GeneratorSettingsConstants.GENERATE_PARTITIONS, Boolean.TRUE);
        boolean generateParent = (Boolean)settings.getOrDefault(GeneratorSettingsConstants.GENERATE_PARENT_NAME, Boolean.FALSE);
        if(generateParent) {
            builder.appendName(table.getContainer().getName(), table.getName());
        } else {
            builder.appendName(table.getName());
        }
        IPostgreTypeTable typeTable = table.getExtension(IPostgreTypeTable.class);
        appendTypeTable(table, settings, builder, typeTable);
        // The OF type and PARTITION OF clauses belong before the column list, which is why both
        // are appended ahead of the left bracket.
        appendPartitionOf(table, settings, builder);

        builder.appendLeftBracket();
        // Typed tables and partitions take their columns from the type or the parent, so their
        // columns go through TypeTableColumnClauseGenerator. Only tables with neither extension
        // use TableColumnClauseGenerator.
        if(table.getExtension(IPostgreTypeTable.class) == null && table.getExtension(IPostgrePartitionDefinitionTableExtension.class) == null) {
            builder.appendList(false, TableColumnClauseGenerator.getInstance(), settings, table.getColumns());
        } else {
            builder.appendList(false, TypeTableColumnClauseGenerator.getInstance(), settings, table.getColumns());
        }
        // Constraints are written only when the setting is exactly Boolean.TRUE; a missing key
        // turns them off.
        boolean generateConstraint = Boolean.TRUE.equals(settings.get(GeneratorSettingsConstants.GENERATE_CONSTRAINTS));
        // The separating comma is needed only when both lists will produce entries. For example,
        // two columns and no constraints give no comma before the closing bracket.
        if(!table.getColumns().isEmpty() && !table.getConstraints().isEmpty() && generateConstraint) {
            builder.append(",");
        }
        if(generateConstraint) {
            builder.appendList(false, PostgreConstraintClauseGenerator.getInstance(), settings, table.getConstraints());
        }
        builder.appendRightBracket();
        // The partition bound comes right after the bracket, followed by the partitioning clause;
        // when GENERATE_PARTITIONS is false, both are left out.
        if(generatePartition) {
            appendPartitionBoundary(table,settings,builder);
            appendPartitioning(table, settings, builder);
        }
        appendInherit(table, settings, builder);
        appendStorageParams(table, settings, builder);

        // An empty tablespace name produces no TABLESPACE clause; otherwise the name is quoted
        // before the prefix is added.
        if(!Str.isEmpty(table.getTablespace())) {
            ScriptBuilder tblspcScript = new PostgreScriptBuilder().appendInQuotes(table.getTablespace());
            builder.appendWithPrefix("TABLESPACE", tblspcScript, table.getTablespace());
        }

        builder.appendSemicolon();

        // Column comments are separate statements placed after the semicolon; their generator
        // receives only the table name, not the container name.
        table.getColumns().stream().forEach(c -> {
            if(c.getComment().isPresent()) {
                builder.append(new CommentOnColumnClauseGenerator(table.getName()).getScript(c, settings));
            }
        });

        // Constraint comment statements likewise receive only this table's name.
        table.getConstraints().stream().forEach(c -> {
            if(c.getComment().isPresent()) {
                builder.append(new CommentOnTableClauseGenerator(table.getName()).getScript(c, settings));
            }
        });
        if(table.getComment().isPresent()) {
            builder.append(new CommentClauseGenerator().getScript(table, settings));
        }
        // Child partitions are emitted after the parent statement and its comments, because each
        // child's PARTITION OF needs the parent to exist.
        if(generatePartition) {
            appendPartitionsDefinition(table, settings, builder);
        }

        return builder;
    }

    /**
     * Calls getScript again for each partition definition with the same settings. Each child
     * therefore gets its own CREATE TABLE with PARTITION OF, and if it is itself partitioned, its
     * own children follow in turn.
     */
    private void appendPartitionsDefinition(T table, Map<GeneratorSettingsConstants, Object> settings,
            ScriptBuilder builder) throws ValueMissingException {
        IPostgrePartitioningTableExtension partitioning 
                        = table.getExtension(IPostgrePartitioningTableExtension.class);
        if(partitioning != null) {
            for(IPostgreTable def : partitioning.getPartitionDefinitions()) {
                builder.append(getInstance().getScript(def, settings), def);
            }
        }
    }

    private void appendPartitioning(T table, Map<GeneratorSettingsConstants, Object> settings,
            ScriptBuilder builder) throws ValueMissingException {
        IPostgrePartitioningTableExtension partitioning 
            = table.getExtension(IPostgrePartitioningTableExtension.class);
        if(partitioning != null) {
            builder.append(PartitioningClauseGenerator.getInstance().getScript(partitioning, settings), partitioning);
        }
    }

    /**
     * The parent table reference is rendered by PostgreDbReferenceGenerator, which receives this
     * table's container name along with the settings.
     */
    private void appendPartitionOf(T table, Map<GeneratorSettingsConstants, Object> settings,
            ScriptBuilder builder) {
        IPostgrePartitionDefinitionTableExtension def = table.getExtension(IPostgrePartitionDefinitionTableExtension.class);
        if(def != null) {
            builder.appendWithPrefix("PARTITION OF", 
                            PostgreDbReferenceGenerator.getInstance().getScript(def.getParentTable(), settings, table.getContainer().getName()).getScript(), 
                            def.getParentTable());
        }
    }

    /**
     * The bound specification is appended as stored in the model, with no further formatting here.
     */
    private void appendPartitionBoundary(T table, Map<GeneratorSettingsConstants, Object> settings, ScriptBuilder builder) {
        IPostgrePartitionDefinitionTableExtension def = table.getExtension(IPostgrePartitionDefinitionTableExtension.class);
        if(def != null) {
            builder.append(def.getPartitionBoundSpecification());
        }
    }

    private void appendTypeTable(T table, Map<GeneratorSettingsConstants, Object> settings, ScriptBuilder builder,
            IPostgreTypeTable typeTable) throws ValueMissingException {
        if(typeTable != null) {
            PostgreScriptBuilder sb = new PostgreScriptBuilder();
            // The type reference is rendered by a lambda that passes this table's container name
            // to PostgreDbReferenceGenerator, and the settings are handed through to it.
            sb.appendWithPrefix("OF", typeTable.getObjectTableType(), 
                                (ref,refSettings) -> PostgreDbReferenceGenerator.getInstance()
                                            .getScript(ref, refSettings, 
                                                        table.getContainer().getName())
                               , settings);
            builder.append(sb, typeTable);
        }
    }

    private void appendInherit(T table, Map<GeneratorSettingsConstants, Object> settings,
            ScriptBuilder builder) throws ValueMissingException {
        // The INHERITS builder is appended even without an inheritance extension; in that case it
        // stays empty and is passed with a null extension.
        PostgreScriptBuilder inheritsBuilder = new PostgreScriptBuilder();
        IPostgreInheritedTable inheritedTable = table.getExtension(IPostgreInheritedTable.class);
        if(inheritedTable != null) {
            inheritsBuilder.appendListWithPrefix("INHERITS", true, 
                        (ref,refSettings) -> PostgreDbReferenceGenerator.getInstance()
                                .getScript(ref, refSettings, 
                                            table.getContainer().getName())
                                                , settings, inheritedTable.getInheritsFrom());
        }
        builder.append(inheritsBuilder, inheritedTable);
    }

    private void appendStorageParams(T table, Map<GeneratorSettingsConstants, Object> settings,
            ScriptBuilder builder) throws ValueMissingException {
        // WITH ( OIDS = ... ) is written for every table, even one without storage parameters, so
        // the OIDS flag is always stated explicitly.
        builder.append("WITH");
        builder.appendLeftBracket();
        builder.append("OIDS = ");
        
        if(table.hasOIDS()) {
            builder.appendBooleanTrue("TRUE", table.hasOIDS());            
        } else {
            builder.appendBooleanFalse("FALSE", table.hasOIDS());            
        }
        // Each parameter becomes its key plus "=" followed by its value, after a comma that
        // follows the OIDS setting. For example, an entry fillfactor mapped to 70 is written with
        // the prefix fillfactor= and the value 70.
        if(!table.getStorageParameters().isEmpty()) {
            builder.append(",");
            builder.appendList(false, (entry, entrySettings) -> {
                PostgreScriptBuilder entryBuilder = new PostgreScriptBuilder();
                entryBuilder.appendWithPrefix(entry.getKey()+"=", entry.getValue());
                return entryBuilder;
            }, settings, table.getStorageParameters().entrySet());
        }
        builder.appendRightBracket();
    }
}
