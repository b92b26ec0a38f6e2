/*
 * Builds the PARTITION BY clause of a PostgreSQL table from its partitioning extension. One shared
 * generator instance is handed out by getInstance. getScript appends the keyword, then the
 * partitioning type as an enum, then the partitioning key elements as a list. An inline generator
 * turns each key element into its own small PostgreScriptBuilder, and the list step joins these
 * into the outer builder.
 */
package com.raldaro.toad.generator.create.postgre10;

import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPartitioningKeyElement;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * Creates the CREATE scripts for an TABLE Partition clause.
 *
 */
public class PartitioningClauseGenerator extends AbstractGenerator implements IScriptGenerator<IPostgrePartitioningTableExtension>
{
	/**
	 * Shared instance, created on the first getInstance call and returned unchanged on every later
	 * call.
	 */
	private static PartitioningClauseGenerator instance;

	/**
	 * Retrieve the current instance of this generator.
	 * 
	 * @return the current instance of this generator.
	 */
	public static PartitioningClauseGenerator getInstance()
	{
		if (instance == null)
		{
			instance = new PartitioningClauseGenerator();
		}
		return instance;
	}

	/**
	 * Hidden defaulted constructor.
	 */
	private PartitioningClauseGenerator()
	{
		super();
	}

	@Override
	public ScriptBuilder getScript(IPostgrePartitioningTableExtension clause, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException
	{
		PostgreScriptBuilder builder = new PostgreScriptBuilder();
		builder.append("PARTITION BY");
		builder.appendEnum(clause.getPartitioningType());
		// Each key element becomes its value, then an optional COLLATE with the collation name in
		// double quotes, then an optional operator class; for value lower(name), collation C and
		// class text_pattern_ops the element reads roughly lower(name) COLLATE "C"
		// text_pattern_ops.
		builder.appendList(true, (IPartitioningKeyElement object, Map<GeneratorSettingsConstants, Object> keySettings) -> 
		{
			PostgreScriptBuilder b = new PostgreScriptBuilder();
			b.append(object.getValue());
			if (object.getCollation().isPresent())
			{
				// The quoted text is what appears in the script, while the bare collation name is
				// passed along as the value tied to it.
				b.appendWithPrefix("COLLATE", new StringBuilder("\"").append(object.getCollation().get()).append("\"").toString(), object.getCollation().get());
			}
			if (object.getOperatorClass().isPresent())
			{
				b.append(object.getOperatorClass().get());
			}
			return b;
		}, settings, clause.getPartitioningKey());
		return builder;
	}
}
