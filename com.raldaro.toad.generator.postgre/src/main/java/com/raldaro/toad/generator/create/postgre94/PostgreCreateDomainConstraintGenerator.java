/*
 * Renders one constraint of a CREATE DOMAIN statement. It writes an optional CONSTRAINT keyword
 * with the name converted by PgTextHelper.makeScriptName, then either the check expression or NULL
 * or NOT NULL. It writes no semicolon: PostgreCreateDomainGenerator appends each constraint
 * fragment in turn and closes the statement itself.
 */
package com.raldaro.toad.generator.create.postgre94;

import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.CheckDomainConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.DomainConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.NullDomainConstraint;
import com.raldaro.toad.generator.create.AbstractGenerator;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.create.postgre.scriptbuilder.PostgreScriptBuilder;
import com.raldaro.toad.generator.create.scriptBuilder.ScriptBuilder;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;

import java.util.Map;

/**
 * Generator for PostgreCreateDomainConstraint clause
 * 
 */
public class PostgreCreateDomainConstraintGenerator extends AbstractGenerator
		implements IScriptGenerator<DomainConstraint> {
	/**
	 * Volatile, so that the double-checked locking in getInstance sees a fully constructed
	 * instance.
	 */
	private static volatile PostgreCreateDomainConstraintGenerator instance;

	/**
	 * Private, so the only way to get an instance is getInstance.
	 */
	private PostgreCreateDomainConstraintGenerator() {

	}

	/**
	 * @return returns instance
	 */
	public static PostgreCreateDomainConstraintGenerator getInstance() {
		if (instance == null) {
			synchronized (PostgreCreateDomainConstraintGenerator.class) {
				// Checked again inside the lock because another thread may have created the
				// instance between the first check and taking the lock.
				if (instance == null) {
					instance = new PostgreCreateDomainConstraintGenerator();
				}
			}
		}
		return instance;
	}

	@Override
	public ScriptBuilder getScript(DomainConstraint constraint, Map<GeneratorSettingsConstants, Object> settings)
			throws ValueMissingException {
		PostgreScriptBuilder builder = new PostgreScriptBuilder();
		// An unnamed constraint gets no CONSTRAINT prefix, so its fragment starts directly with
		// the condition.
		if (constraint.getName() != null) {
			builder.appendUniqueKeyword(new KeyWord("CONSTRAINT", "CONSTRAINT"));
			builder.append(PgTextHelper.getInstance().makeScriptName(constraint.getName()));
		}
		// Only these two subtypes add a condition. Any other DomainConstraint contributes just the
		// optional name part, and an unnamed one yields an empty builder.
		if (constraint instanceof CheckDomainConstraint) {
			CheckDomainConstraint checkDomainConstraint = (CheckDomainConstraint) constraint;
			builder.append(checkDomainConstraint.getExpression());
		} else if (constraint instanceof NullDomainConstraint) {
			NullDomainConstraint nullDomainConstraint = (NullDomainConstraint) constraint;
			// An isNull value of true gives NULL. False gives NOT NULL.
			if (nullDomainConstraint.getIsNull()) {
				builder.append("NULL", nullDomainConstraint.getIsNull());
			} else {
				builder.append("NOT NULL", nullDomainConstraint.getIsNull());
			}
		}

		return builder;
	}
}
