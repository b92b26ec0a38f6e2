/*
 * Base drop generator. Both public getDropScript overloads read the cascade flag from the
 * settings, and the contained-object overload also reads the parent-name flag. Each then resolves
 * the object name and fills getDropPattern with the subclass's type name, the name and an optional
 * CASCADE suffix. Subclasses supply getTypeName and may override getName or the pattern.
 */
package com.raldaro.toad.generator.drop;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.postgre.core.PgTextHelper;

import java.util.Map;

public abstract class PostgreDropGenerator {

	public StringBuilder getDropScript(IContainedObject dbo, Map<GeneratorSettingsConstants, Object> settings) {
		// The value is cast to boolean, so a stored value must be a non-null Boolean. An absent
		// key defaults to false.
		boolean parentName = (boolean) settings.getOrDefault(GeneratorSettingsConstants.GENERATE_PARENT_NAME, Boolean.FALSE);
		boolean cascade = Boolean.TRUE.equals(settings.getOrDefault(GeneratorSettingsConstants.GENERATE_CASCADE_DROP, Boolean.FALSE));
		String name = parentName ? getNameWithParent(dbo) : getName(dbo);
		return getDropScript(name, cascade);
	}

	/**
	 * This overload never qualifies the name with a parent, whatever the settings say.
	 */
	public StringBuilder getDropScript(IObject dbo, Map<GeneratorSettingsConstants, Object> settings) {
		boolean cascade = Boolean.TRUE.equals(settings.getOrDefault(GeneratorSettingsConstants.GENERATE_CASCADE_DROP, Boolean.FALSE));
		return getDropScript(getName(dbo), cascade);
	}

	private StringBuilder getDropScript(String objectName, boolean cascade) {
		// The leading space keeps the output tidy. Without cascade, an index i gives DROP INDEX IF
		// EXISTS i; and with cascade it gives DROP INDEX IF EXISTS i CASCADE;
		String cas = cascade ? " " + "CASCADE" : "";
		String resultScript = String.format(getDropPattern(), getTypeName(), objectName, cas);
		return new StringBuilder(resultScript);
	}

	/**
	 * Arguments are filled in the order type name, object name, cascade suffix, so any overriding
	 * pattern must take three %s in that order.
	 */
	protected String getDropPattern() {
		return "DROP %s IF EXISTS %s%s;";
	}

	protected abstract Object getTypeName();

	/**
	 * The container name is quoted and prefixed to getName, and a subclass override is used for
	 * getName. A function f(int4) in container s therefore becomes s.f(int4).
	 */
	protected String getNameWithParent(IContainedObject dbo) {
		return String.format("%s.%s", PgTextHelper.getInstance().makeScriptName(dbo.getContainer().getName()), getName(dbo));
	}

	protected String getName(IObject dbo) {
		return PgTextHelper.getInstance().makeScriptName(dbo.getName());
	}
}
