/*
 * Builds a CREATE TABLE script for a Postgres table model with EDB partitioning support, appending
 * each clause in a fixed order to one PostgreScriptBuilder. getScript drives the sequence: name,
 * OF type, PARTITION OF, the bracketed column and constraint list, partition bounds and PARTITION
 * BY clauses, INHERITS, WITH storage parameters and TABLESPACE. After the semicolon it adds column
 * and table comments, then full statements for each Postgres partition definition. Optional parts
 * are chosen by looking up table extensions by class, where a null extension skips its clause, and
 * by flags in the settings map.
 */
package com.raldaro.toad.generator.edb.create;

import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.edb.api.edb96.database.table.EdbPartitionDefinition;
import com.raldaro.toad.dbmodel.edb.api.edb96.database.table.EdbPartitionDefinitionClause;
import com.raldaro.toad.dbmodel.edb.api.edb96.database.table.EdbPartitioningTableExtension;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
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
import com.raldaro.toad.generator.create.postgre94.CommentClauseGenerator;
import com.raldaro.toad.generator.create.postgre94.CommentOnColumnClauseGenerator;
import com.raldaro.toad.generator.create.postgre94.PostgreConstraintClauseGenerator;
import com.raldaro.toad.generator.create.postgre94.PostgreCreateTableGenerator;
import com.raldaro.toad.generator.create.postgre94.PostgreDbReferenceGenerator;
import com.raldaro.toad.generator.create.postgre94.TableColumnClauseGenerator;
import com.raldaro.toad.generator.create.postgre94.TypeTableColumnClauseGenerator;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.util.string.Str;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public class EdbCreateTableGenerator<T extends IPostgreTable>
		extends
		AbstractGenerator implements IScriptGenerator<T> {
	
	/**
	 * Created on the first getInstance call and reused after that; it is typed to IPostgreTable,
	 * and each getScript call keeps its output in a local builder rather than in fields.
	 */
	private static EdbCreateTableGenerator<IPostgreTable> instance;

	public static EdbCreateTableGenerator<IPostgreTable> getInstance() {
		if (instance == null) {
			instance = new EdbCreateTableGenerator<>();
		}
		return instance;
	}
	
	@Override
	public ScriptBuilder getScript( final T table, final Map< GeneratorSettingsConstants, Object > settings ) throws ValueMissingException {
		final ScriptBuilder builder = new PostgreScriptBuilder();

		//'CREATE'
		builder.appendUniqueKeyword( new KeyWord( "CREATE", "CREATE" ) );

		//TEMPORARY; UNLOGGED
		builder.appendBooleanTrue( "TEMPORARY", table.isTemporary() );
		builder.appendBooleanTrue( "UNLOGGED", table.isUnlogged() );

		//'TABLE'
		builder.appendUniqueKeyword( new KeyWord( "TABLE", "TABLE" ) );

		// Partition clauses default to on when the setting is absent; a present value is cast to
		// boolean, so it must be a Boolean.
		final boolean generatePartition = (boolean) settings.getOrDefault( GeneratorSettingsConstants.GENERATE_PARTITIONS, Boolean.TRUE );

		// Defaults to off; when on, the name is qualified with the container name, giving
		// container.table instead of table.
		final boolean generateParent = (boolean) settings.getOrDefault( GeneratorSettingsConstants.GENERATE_PARENT_NAME, Boolean.FALSE );

		//Table name
		if ( generateParent ) {
			builder.appendName( table.getContainer().getName(), table.getName() );
		}
		else {
			builder.appendName( table.getName() );
		}

		//Type table
		final IPostgreTypeTable typeTable = table.getExtension( IPostgreTypeTable.class );
		appendTypeTable( table, settings, builder, typeTable );

		//PartitionOf
		appendPartitionOf( table, settings, builder );

		//Columns
		builder.appendLeftBracket();
		// Typed tables and partitions use the type-table column generator; the extension is looked
		// up again here rather than reusing typeTable.
		if ( table.getExtension( IPostgreTypeTable.class ) != null || table.getExtension( IPostgrePartitionDefinitionTableExtension.class ) != null ) {
			builder.appendList( false, TypeTableColumnClauseGenerator.getInstance(), settings, table.getColumns() );
		} else {
			builder.appendList( false, TableColumnClauseGenerator.getInstance(), settings, table.getColumns() );
		}

		// Unlike the partition flag, constraints appear only when the setting is exactly
		// Boolean.TRUE, so an absent or null value leaves them out.
		final boolean generateConstraint = Boolean.TRUE.equals( settings.get( GeneratorSettingsConstants.GENERATE_CONSTRAINTS ) );
		//check for comma
		if ( !table.getColumns().isEmpty() && !table.getConstraints().isEmpty() && generateConstraint ) {
			// The separator is needed only when both lists produce output; with no columns but
			// some constraints, the bracket opens straight onto the first constraint.
			builder.append( "," );
		}
		//Constraints
		if ( generateConstraint ) {
			builder.appendList( false, PostgreConstraintClauseGenerator.getInstance(), settings, table.getConstraints() );
		}

		builder.appendRightBracket();
		
		// These clauses follow the closing bracket in this order: bound specification, Postgres
		// PARTITION BY, then EDB PARTITION BY.
		if ( generatePartition ) {
			//PartitionBoundarySpecs
			appendPartitionBoundary( table, settings, builder );
			//PartitionBy
			appendPartitioning( table, settings, builder );
			appendEdbPartitioning( table, settings, builder );
		}

		appendInherit( table, settings, builder );

		//Storage Params
		appendStorageParams( table, settings, builder );

		//TABLESPACE
		if ( !Str.isEmpty( table.getTablespace() ) ) {
			// The tablespace name is quoted before it is added after the TABLESPACE prefix.
			final ScriptBuilder tblspcScript = new PostgreScriptBuilder().appendInQuotes( table.getTablespace() );
			builder.appendWithPrefix( "TABLESPACE", tblspcScript, table.getTablespace() );
		}

		//Semicolon
		builder.appendSemicolon();

		// Column comments are separate statements, so they must follow the semicolon; they take
		// the plain table name even when generateParent qualifies the CREATE name.
		table.getColumns().stream().forEach( c -> {
			if ( c.getComment().isPresent() ) {
				builder.append( new CommentOnColumnClauseGenerator( table.getName() ).getScript( c, settings ) );
			}
		} );

		if ( table.getComment().isPresent() ) {
			builder.append( new CommentClauseGenerator().getScript( table, settings ) );
		}

		// Partition statements come last, after every comment on this table, so the parent table
		// is created before its partitions.
		if ( generatePartition ) {
			//Partitions
			appendPartitionsDefinition( table, settings, builder );
		}

		return builder;
	}
	
	/**
	 * Emits EDB syntax of the form PARTITION BY type (cols) [SUBPARTITION BY type (cols)]
	 * (PARTITION name bound [(SUBPARTITION name bound, ...)], ...), built in its own builder and
	 * appended once.
	 */
	private void appendEdbPartitioning( T table, Map< GeneratorSettingsConstants, Object > settings, ScriptBuilder builder ) {
		final EdbPartitioningTableExtension partitioning = table.getExtension( EdbPartitioningTableExtension.class );

		if ( partitioning != null ) {
			final ScriptBuilder partitioningBuilder = new PostgreScriptBuilder();

			partitioningBuilder.append( "PARTITION BY" );
			partitioningBuilder.appendEnum( partitioning.getPartitionType() );
			partitioningBuilder.appendNameList( true, partitioning.getPartitionColumns().toArray( new ComparableStringListItem[ 0 ] ) );


			final Optional< EnumWrapper< IPostgrePartitioningTableExtension.PartitioningTypeEnum > > subpartitionType = partitioning.getSubpartitionType();
			// An UNKNOWN subpartition type is treated like an absent one for the SUBPARTITION BY
			// clause.
			if ( subpartitionType.isPresent() && subpartitionType.get().getEnum() != IPostgrePartitioningTableExtension.PartitioningTypeEnum.UNKNOWN ) {
				partitioningBuilder.append( "SUBPARTITION BY" );
				partitioningBuilder.appendEnum( subpartitionType.get() );
				partitioningBuilder.appendNameList( true, partitioning.getSubpartitionColumns().toArray( new ComparableStringListItem[ 0 ] ) );
			}

			final List< EdbPartitionDefinitionClause > partitionDefinitions = partitioning.getPartitionDefinitions();
			if ( !partitionDefinitions.isEmpty() ) {
				partitioningBuilder.appendLeftBracket();
				for (final EdbPartitionDefinitionClause d : partitionDefinitions) {
					final ScriptBuilder partitioninDefinitionBuilder = new PostgreScriptBuilder();
					partitioninDefinitionBuilder.append( "PARTITION" );
					partitioninDefinitionBuilder.appendName( d.getPartition().getName() );
					// Each partition's boundary wording follows the top-level partition type,
					// while subpartitions below follow the subpartition type.
					generateEdbPartitionBoundary( partitioninDefinitionBuilder, partitioning.getPartitionType().getEnum(), d.getPartition().getBoundary() );

					final List< EdbPartitionDefinition > subpartitions = d.getSubpartitions();
					// The subpartition list needs only a present type, so with UNKNOWN it is still
					// written, and its boundaries are empty because the switch default appends
					// nothing.
					if ( !subpartitions.isEmpty() && subpartitionType.isPresent() ) {
						partitioninDefinitionBuilder.appendLeftBracket();
						for ( EdbPartitionDefinition subpartition : subpartitions ) {
							final ScriptBuilder subpartitioninDefinitionBuilder = new PostgreScriptBuilder();
							subpartitioninDefinitionBuilder.append( "SUBPARTITION" );
							subpartitioninDefinitionBuilder.appendName( subpartition.getName() );
							generateEdbPartitionBoundary( subpartitioninDefinitionBuilder, subpartitionType.get().getEnum(), subpartition.getBoundary() );
							partitioninDefinitionBuilder.append( subpartitioninDefinitionBuilder, subpartition );
							// A comma follows every item but the last; with three subpartitions,
							// indexes 0 and 1 get one and index 2 does not.
							if ( subpartitions.indexOf( subpartition ) < subpartitions.size() - 1 ) {
								partitioninDefinitionBuilder.appendComma();
							}
						}
						partitioninDefinitionBuilder.appendRightBracket();
					}
					partitioningBuilder.append( partitioninDefinitionBuilder, d );

					if ( partitionDefinitions.indexOf( d ) < partitionDefinitions.size() - 1 ) {
						partitioningBuilder.appendComma();
					}
				}
				partitioningBuilder.appendRightBracket();
			}

			builder.append( partitioningBuilder, partitioning );
		}
	}

	/**
	 * Maps a boundary string to its clause: RANGE with "100" gives VALUES LESS THAN wrapped around
	 * the bracketed 100, and LIST gives VALUES followed by the bracketed list. HASH appends the
	 * raw text only when it is non-null, and any other type adds nothing.
	 */
	private void generateEdbPartitionBoundary( ScriptBuilder builder, IPostgrePartitioningTableExtension.PartitioningTypeEnum type, String boundary ) {
		switch ( type ) {
			case RANGE:
				builder.append( "VALUES LESS THAN" );
				builder.appendInBrackets( boundary );
				break;
			case LIST:
				builder.append( "VALUES" );
				builder.appendInBrackets( boundary );
				break;
			case HASH:
				if ( boundary != null ) {
					builder.append( boundary );
				}
				break;
			default:
				break;
		}
	}

	private void appendPartitionsDefinition( T table, Map< GeneratorSettingsConstants, Object > settings, ScriptBuilder builder ) throws ValueMissingException {
		final IPostgrePartitioningTableExtension partitioning = table.getExtension( IPostgrePartitioningTableExtension.class );
		if ( partitioning != null ) {
			// Each partition definition is a full table rendered by PostgreCreateTableGenerator
			// with the same settings, not by this class.
			for ( IPostgreTable def : partitioning.getPartitionDefinitions() ) {
				builder.append( PostgreCreateTableGenerator.getInstance().getScript( def, settings ), def );
			}
		}
	}

	private void appendPartitioning( T table, Map< GeneratorSettingsConstants, Object > settings, ScriptBuilder builder ) throws ValueMissingException {
		final IPostgrePartitioningTableExtension partitioning = table.getExtension( IPostgrePartitioningTableExtension.class );
		if ( partitioning != null ) {
			// The Postgres partitioning clause comes from the shared generator; the EDB extension
			// is handled separately by appendEdbPartitioning.
			builder.append( PartitioningClauseGenerator.getInstance().getScript( partitioning, settings ), partitioning );
		}
	}

	private void appendPartitionOf( T table, Map< GeneratorSettingsConstants, Object > settings, ScriptBuilder builder ) {
		final IPostgrePartitionDefinitionTableExtension def = table.getExtension( IPostgrePartitionDefinitionTableExtension.class );
		if ( def != null ) {
			// The parent table is written relative to this table's container name.
			builder.appendWithPrefix( "PARTITION OF", PostgreDbReferenceGenerator.getInstance().getScript( def.getParentTable(), settings, table.getContainer().getName() ).getScript(), def.getParentTable() );
		}
	}

	private void appendPartitionBoundary( T table, Map< GeneratorSettingsConstants, Object > settings, ScriptBuilder builder ) {
		final IPostgrePartitionDefinitionTableExtension def = table.getExtension( IPostgrePartitionDefinitionTableExtension.class );
		if ( def != null ) {
			// The bound specification is stored as ready-made text and appended as it stands.
			builder.append( def.getPartitionBoundSpecification() );
		}
	}

	private void appendTypeTable( T table, Map< GeneratorSettingsConstants, Object > settings, ScriptBuilder builder, IPostgreTypeTable typeTable ) throws ValueMissingException {
		if ( typeTable != null ) {
			final PostgreScriptBuilder sb = new PostgreScriptBuilder();
			// The object type reference is resolved against this table's container name, in the
			// same way as the parent and inherited tables.
			sb.appendWithPrefix( "OF", typeTable.getObjectTableType(),
					( reference, lambdaSettings ) -> PostgreDbReferenceGenerator.getInstance().getScript( reference, lambdaSettings, table.getContainer().getName() ), settings );
			builder.append( sb, typeTable );
		}
	}

	private void appendInherit( final T table, final Map< GeneratorSettingsConstants, Object > settings, final ScriptBuilder builder ) throws ValueMissingException {
		final PostgreScriptBuilder inheritsBuilder = new PostgreScriptBuilder();

		final IPostgreInheritedTable inheritedTable = table.getExtension( IPostgreInheritedTable.class );

		if ( inheritedTable != null ) {
			inheritsBuilder.appendListWithPrefix( "INHERITS", true,
					( inherit, lambdaSettings ) -> PostgreDbReferenceGenerator.getInstance().getScript( inherit, lambdaSettings, table.getContainer().getName() ), settings,
					inheritedTable.getInheritsFrom() );
			
		}
		// The inherits builder is appended even when no extension exists, in which case it holds
		// no text.
		builder.append( inheritsBuilder, inheritedTable );
	}

	/**
	 * The WITH clause is always written, so a table without OIDS or parameters still gets WITH
	 * (OIDS = FALSE).
	 */
	private void appendStorageParams( final T table, final Map< GeneratorSettingsConstants, Object > settings, final ScriptBuilder builder ) throws ValueMissingException {
		//'WITH'
		builder.append( "WITH" );

		//'('
		builder.appendLeftBracket();

		//OIDS = TRUE / OIDS = FALSE
		builder.append( "OIDS = " );
		// Each branch passes a flag that matches its own keyword, so only the chosen TRUE or FALSE
		// word is written.
		if ( table.hasOIDS() ) {
			//'TRUE'
			builder.appendBooleanTrue( "TRUE", table.hasOIDS() );
		} else {
			//'FALSE'
			builder.appendBooleanFalse( "FALSE", table.hasOIDS() );
		}

		//storage params
		if ( !table.getStorageParameters().isEmpty() ) {
			builder.append( "," );
			// Each map entry becomes a key= value pair; the comma before this list is added only
			// when the map is non-empty, to separate it from the OIDS setting.
			builder.appendList( false, ( entry, entrySettings ) -> {
				final PostgreScriptBuilder sb = new PostgreScriptBuilder();
				sb.appendWithPrefix(entry.getKey() + "=", entry.getValue() );
				return sb;
			}, settings, table.getStorageParameters().entrySet() );
		}

		//')'
		builder.appendRightBracket();
	}
}
