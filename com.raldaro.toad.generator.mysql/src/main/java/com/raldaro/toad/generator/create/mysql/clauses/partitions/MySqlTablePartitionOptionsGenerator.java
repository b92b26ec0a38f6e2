/*
 * Writes the PARTITION BY clause of a MySQL table from its partitioning model. getScript appends
 * the method built by getMethod, then a PARTITIONS count, the sub-partition method and a
 * SUBPARTITIONS count, and finally the bracketed definitions. getDefinition adds each definition's
 * values, and getDefinitionOptions adds the options of partitions and subpartitions alike. The
 * method and value syntax depends on which model class the options belong to, and that is tested
 * with instanceof. One shared instance is handed out by getInstance.
 */
package com.raldaro.toad.generator.create.mysql.clauses.partitions;

import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlColumnSpecificPartition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlExpressionSpecificPartition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlLinearPartition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPartition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlSubPartitionDefinition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlHashPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlHashSubPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlKeyPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlKeySubPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlListPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlPartitionDefinition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlPartitionOptions;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlRangePartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlSubPartitionOptions;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.mysql.AbstractMySqlGenerator;
import com.raldaro.toad.generator.create.mysql.scriptbuilder.MySqlScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Generates the partitioning clause of a MySQL table: PARTITION BY method, the optional
 * SUBPARTITION BY method and the list of partition definitions with their values and options.
 * Expressions and column lists are written as the server reported them.
 */
public class MySqlTablePartitionOptionsGenerator extends AbstractMySqlGenerator implements IScriptGenerator<IMySqlPartition> {

	/**
	 * Created on the first getInstance call; the generator keeps no other state.
	 */
	private static MySqlTablePartitionOptionsGenerator instance;

	private MySqlTablePartitionOptionsGenerator() {
	}

	public static MySqlTablePartitionOptionsGenerator getInstance() {
		if (instance == null) {
			instance = new MySqlTablePartitionOptionsGenerator();
		}
		return instance;
	}

	/**
	 * Throws ValueMissingException when the partition has no options; otherwise returns a builder
	 * that holds at least PARTITION BY and the method.
	 */
	@Override
	public ScriptBuilder getScript(IMySqlPartition partition, Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		MySqlPartitionOptions options = partition.getPartitionOptions();
		if (options == null) {
			throw new ValueMissingException("partitioning method");
		}
		MySqlScriptBuilder builder = new MySqlScriptBuilder();
		builder.appendKeyword("PARTITION BY");
		builder.appendKeyword(getMethod(options, options.getAlgorithm()));
		// When definitions are listed, the PARTITIONS and SUBPARTITIONS counts are left out, and
		// the number follows from the definitions themselves.
		boolean hasDefinitions = !partition.getPartitionDefinitions().isEmpty();
		if (options.getPartitionNumber() != null && !hasDefinitions) {
			builder.appendWithPrefix("PARTITIONS", options.getPartitionNumber());
		}
		MySqlSubPartitionOptions subOptions = partition.getSubPartitionOptions();
		if (subOptions != null) {
			builder.appendKeyword("SUBPARTITION BY");
			builder.appendKeyword(getMethod(subOptions, subOptions.getAlgorithm()));
			if (subOptions.getPartitionNumber() != null && !hasDefinitions) {
				builder.appendWithPrefix("SUBPARTITIONS", subOptions.getPartitionNumber());
			}
		}
		if (hasDefinitions) {
			builder.appendLeftBracket();
			// Definitions are joined with ", " inside one bracket pair: a RANGE partition p0 with
			// expression 10 and p1 with MAXVALUE gives (PARTITION p0 VALUES LESS THAN (10),
			// PARTITION p1 VALUES LESS THAN MAXVALUE).
			builder.appendWithoutSpace(partition.getPartitionDefinitions().stream()
					.map(d -> getDefinition(d, options)).collect(Collectors.joining(", ")));
			builder.appendRightBracket();
		}
		return builder;
	}

	/**
	 * [LINEAR] HASH(expr), [LINEAR] KEY [ALGORITHM=n] (columns), RANGE(expr), RANGE COLUMNS(columns),
	 * LIST(expr) or LIST COLUMNS(columns).
	 */
	private String getMethod(Object options, BigDecimal algorithm) {
		StringBuilder method = new StringBuilder();
		// LINEAR is written only when isLinear is Boolean.TRUE; a null counts as not linear.
		if (options instanceof IMySqlLinearPartition && Boolean.TRUE.equals(((IMySqlLinearPartition) options).isLinear())) {
			method.append("LINEAR ");
		}
		// KEY takes only a column list and returns early; a linear key partition with algorithm 1
		// and columns id and ts gives LINEAR KEY ALGORITHM=1 (id, ts).
		if (options instanceof MySqlKeyPartition || options instanceof MySqlKeySubPartition) {
			method.append("KEY");
			if (algorithm != null) {
				method.append(" ALGORITHM=").append(algorithm);
			}
			return method.append(" (").append(getColumns(((IMySqlColumnSpecificPartition) options).getColumnList())).append(")").toString();
		}
		if (options instanceof MySqlHashPartition || options instanceof MySqlHashSubPartition) {
			method.append("HASH");
		} else if (options instanceof MySqlRangePartition) {
			method.append("RANGE");
		} else if (options instanceof MySqlListPartition) {
			method.append("LIST");
		}
		// A non-empty column list wins over an expression and gives RANGE COLUMNS(a, b) or LIST
		// COLUMNS(a, b); a null or empty list falls through to the expression form.
		List<ComparableStringListItem> columns = options instanceof IMySqlColumnSpecificPartition
				? ((IMySqlColumnSpecificPartition) options).getColumnList() : null;
		if (columns != null && !columns.isEmpty()) {
			return method.append(" COLUMNS(").append(getColumns(columns)).append(")").toString();
		}
		// Hash subpartitions read the expression from their own class, and every other kind reads
		// it through IMySqlExpressionSpecificPartition; the text is not changed, so a hash
		// expression YEAR(d) gives HASH(YEAR(d)).
		String expression = options instanceof MySqlHashSubPartition ? ((MySqlHashSubPartition) options).getExpression()
				: ((IMySqlExpressionSpecificPartition) options).getExpression();
		return method.append("(").append(expression).append(")").toString();
	}

	private String getColumns(List<ComparableStringListItem> columns) {
		// Names are trimmed but not quoted, so they are written as they are stored.
		return columns.stream().map(c -> c.getName().trim()).collect(Collectors.joining(", "));
	}

	/**
	 * PARTITION name [VALUES LESS THAN (...) | VALUES IN (...)] options [(SUBPARTITION ..., ...)].
	 */
	private String getDefinition(MySqlPartitionDefinition definition, MySqlPartitionOptions options) {
		StringBuilder script = new StringBuilder("PARTITION ").append(definition.getName());
		// Values are written only when they fit the method: a RANGE definition with an expression,
		// or a LIST definition with a value list; a HASH or KEY definition gets none.
		if (options instanceof MySqlRangePartition && definition.getExpr() != null) {
			String expr = definition.getExpr().trim();
			// MAXVALUE, in any letter case, is written bare; anything else is bracketed, so 100
			// becomes VALUES LESS THAN (100).
			script.append(" VALUES LESS THAN ").append("MAXVALUE".equalsIgnoreCase(expr) ? expr : "(" + expr + ")");
		} else if (options instanceof MySqlListPartition && definition.getValueList() != null) {
			// Values are joined by a comma with no space, so a list of 1, 2 and 3 gives VALUES IN
			// (1,2,3).
			script.append(" VALUES IN (").append(String.join(",", definition.getValueList())).append(")");
		}
		script.append(getDefinitionOptions(definition));
		// Each subpartition is written as SUBPARTITION name plus its options, and all of them go
		// inside one bracket after the partition's own options.
		if (!definition.getSubPartitionsDef().isEmpty()) {
			script.append(" (").append(definition.getSubPartitionsDef().stream()
					.map(s -> "SUBPARTITION " + s.getName() + getDefinitionOptions(s)).collect(Collectors.joining(", "))).append(")");
		}
		return script.toString();
	}

	private String getDefinitionOptions(IMySqlSubPartitionDefinition definition) {
		// Each option present adds its own leading space, so the result is either empty or starts
		// with a space and can go straight after the name or values.
		StringBuilder script = new StringBuilder();
		if (definition.getEngine() != null) {
			script.append(" ENGINE = ").append(definition.getEngine());
		}
		// An empty comment is skipped like a null one; the other options are skipped only when
		// null.
		if (definition.getComment() != null && !definition.getComment().isEmpty()) {
			script.append(" COMMENT = ").append(quote(definition.getComment()));
		}
		if (definition.getDataDirectory() != null) {
			// Comment and directory paths are written as quoted literals, while engine, row
			// counts, tablespace and node group are written as they stand.
			script.append(" DATA DIRECTORY = ").append(quote(definition.getDataDirectory()));
		}
		if (definition.getIndexDirectory() != null) {
			script.append(" INDEX DIRECTORY = ").append(quote(definition.getIndexDirectory()));
		}
		if (definition.getMaxRows() != null) {
			script.append(" MAX_ROWS = ").append(definition.getMaxRows());
		}
		if (definition.getMinRows() != null) {
			script.append(" MIN_ROWS = ").append(definition.getMinRows());
		}
		if (definition.getTablespaceName() != null) {
			script.append(" TABLESPACE = ").append(definition.getTablespaceName());
		}
		// The server reports "default" for a partition without a node group.
		if (definition.getNodegroup() != null && !"default".equalsIgnoreCase(definition.getNodegroup())) {
			script.append(" NODEGROUP = ").append(definition.getNodegroup());
		}
		return script.toString();
	}

	private String quote(String literal) {
		// A new builder is made on each call only for its text helper's quoting.
		return new MySqlScriptBuilder().getTextHelper().makeQuotedLiteral(literal);
	}
}
