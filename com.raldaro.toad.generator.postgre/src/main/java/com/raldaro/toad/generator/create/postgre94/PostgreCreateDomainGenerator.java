/*
 * Builds a CREATE DOMAIN statement in this order: CREATE DOMAIN, the name (optionally qualified by
 * its container), AS, the data type, an optional COLLATE reference, an optional DEFAULT, and each
 * domain constraint. A semicolon ends the statement, and a comment statement follows when the
 * domain has a comment. The data type is rendered by the nested DataTypeClauseGenerator and the
 * constraints by PostgreCreateDomainConstraintGenerator. The settings map is passed into every
 * nested generator.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IArbitraryPrecisionNumericDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.ICharacterDataTypeWithLength;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IDateTimeDataTypeWithPrecision;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IDateTimeDataTypeWithTimezone;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IIntervalDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.domain.IPostgreDomain;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.DomainConstraint;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;

import java.util.Map;

/**
 * Generator for the CREATE DOMAIN script.
 * 
 * 
 */
public class PostgreCreateDomainGenerator<T extends IPostgreDomain> extends AbstractGenerator
		implements IScriptGenerator<T> {
	/**
	 * Shared instance typed for IPostgreDomain, created on the first getInstance call.
	 */
	private static PostgreCreateDomainGenerator<IPostgreDomain> instance;

	/**
	 * Generator for the Data type clause of the CREATE DOMAIN script.
	 * 
	 * 
	 */
	class DataTypeClauseGenerator extends AbstractGenerator implements IScriptGenerator<IPostgreDataType> {

		/**
		 * Writes the type name, then adds modifiers for every interface the type implements. Each
		 * check is an independent if, so a type matching several interfaces gets each modifier in
		 * this order: precision, length, precision and scale, time zone phrase, interval.
		 */
		@Override
		public ScriptBuilder getScript(IPostgreDataType dataType, Map<GeneratorSettingsConstants, Object> settings)
				throws ValueMissingException {
			PostgreScriptBuilder builder = new PostgreScriptBuilder();
			builder.append(dataType.getName());
			if (dataType instanceof IDateTimeDataTypeWithPrecision) {
				IDateTimeDataTypeWithPrecision type = (IDateTimeDataTypeWithPrecision) dataType;
				// A date-time precision of 3 gives a bracketed 3 right after the type name.
				builder.appendInBrackets(type.getPrecision().toString(), type.getPrecision());
			}
			if (dataType instanceof ICharacterDataTypeWithLength) {
				ICharacterDataTypeWithLength type = (ICharacterDataTypeWithLength) dataType;
				builder.appendInBrackets(type.getLength().toString(), type.getLength());
			}
			// Numeric types take both values in one bracket pair. For example, precision 10 and
			// scale 2 give 10 and 2 separated by a comma inside the brackets.
			if (dataType instanceof IArbitraryPrecisionNumericDataType) {
				IArbitraryPrecisionNumericDataType type = (IArbitraryPrecisionNumericDataType) dataType;
				builder.appendLeftBracket();
				builder.append(type.getPrecision().toString(), type.getPrecision());
				builder.appendComma();
				builder.append(type.getScale().toString());
				builder.appendRightBracket();
			}
			if (dataType instanceof IDateTimeDataTypeWithTimezone) {
				IDateTimeDataTypeWithTimezone type = (IDateTimeDataTypeWithTimezone) dataType;
				// The phrase comes after any bracketed precision. A timestamp type with precision
				// 3 and a time zone therefore reads as the name, then (3), then with time zone.
				if (type.hasTimeZone()) {
					builder.append("with time zone", type.hasTimeZone());
				} else {
					builder.append("without time zone", type.hasTimeZone());
				}
			}
			if (dataType instanceof IIntervalDataType) {
				IIntervalDataType type = (IIntervalDataType) dataType;
				// The allowed interval is written as its toString text.
				builder.append(type.getAllowedInterval().toString(), type.getAllowedInterval());
			}
			return builder;
		}
	}

	/**
	 * @return return the instance
	 */
	public static PostgreCreateDomainGenerator<IPostgreDomain> getInstance() {
		if (instance == null) {
			instance = new PostgreCreateDomainGenerator<IPostgreDomain>();
		}
		return instance;
	}

	@Override
	public ScriptBuilder getScript(T domain, Map<GeneratorSettingsConstants, Object> settings)
			throws ValueMissingException {
		ScriptBuilder builder = new PostgreScriptBuilder();
		builder.appendUniqueKeyword(new KeyWord("CREATE", "CREATE"));
		builder.appendUniqueKeyword(new KeyWord("DOMAIN", "DOMAIN"));
		// A missing key counts as false. A stored value is cast and unboxed, so it must be a
		// non-null Boolean.
		boolean generateParent = (Boolean) settings.getOrDefault(GeneratorSettingsConstants.GENERATE_PARENT_NAME,
				Boolean.FALSE);
		if (generateParent) {
			builder.appendName(domain.getContainer().getName(), domain.getName());
		} else {
			builder.appendName(domain.getName());
		}

		builder.appendUniqueKeyword(new KeyWord("AS", "AS"));
		// When no data type is set, this step adds nothing after AS.
		if (domain.getDataType() != null) {
			builder.append(domain.getDataType(), new DataTypeClauseGenerator(), settings);
		}
		if (domain.getCollation() != null) {
			// The container name of the domain is passed to PostgreDbReferenceGenerator along with
			// the collation reference.
			builder.appendWithPrefix("COLLATE", PostgreDbReferenceGenerator.getInstance().getScript(
					domain.getCollation(), settings, domain.getContainer().getName()), domain.getCollation());
		}
		if (domain.getDefaultValue() != null) {
			builder.appendUniqueKeyword(new KeyWord("DEFAULT", "DEFAULT"));
			// The default value is written as given, right after DEFAULT.
			builder.append(domain.getDefaultValue());
		}

		// Constraints are appended in the order getConstraints returns them. They come before the
		// semicolon so they belong to the CREATE DOMAIN statement.
		for (DomainConstraint constraint : domain.getConstraints()) {
			builder.append(constraint, PostgreCreateDomainConstraintGenerator.getInstance(), settings);
		}
		builder.appendSemicolon();
		// The comment statement follows the semicolon as a statement of its own.
		if (domain.getComment().isPresent()) {
			builder.append(new CommentClauseGenerator().getScript(domain, settings));
		}
		return builder;
	}

}
