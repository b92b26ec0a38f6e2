/*
 * Base for helpers that generate PostgreSQL script for one model object of type T, which the
 * constructor passes on to the inherited helper. It sets the helper's language to PostgreSQL and
 * hands out the shared PgTextHelper instance for name handling. The same text helper builds the
 * statement that switches the current schema.
 */
package com.raldaro.toad.generator.create.postgre.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.generator.create.AbstractGeneratorHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.qp5.Language;

import java.util.List;
import java.util.Map;

/**
 * The root of what should generate PostgreSQL helpers on IObject elements.
 *
 */
public abstract class AbstractPostgreGeneratorHelper<T extends IObject> extends AbstractGeneratorHelper<T>
{
	/**
	 * Constructor.
	 * 
	 * @param obj the IObject that is being generated.
	 */
	public AbstractPostgreGeneratorHelper(T obj)
	{
		super(obj);
	}

	/**
	 * @return the Language enum for this object.
	 */
	@Override
	public Language getLanguage()
	{
		return Language.POSTGRESQL;
	}

	public StringBuilder getChangeScript(List<IModelDifference> differences, IContainer otherContainer, boolean migrationScriptChange, Map<DatabaseObjectType, 
			Map<GeneratorSettingsConstants, Object>> childGeneratorsSettings)
	{
		throw new UnsupportedOperationException("Not implemented");
	}

	public ITextHelper getTextHelper()
	{
		return PgTextHelper.getInstance();
	}

	public String getUseSchemaClause(String newSchemaName)
	{
		// The schema name goes through the text helper's makeScriptName before formatting, so the
		// emitted name follows the PostgreSQL helper's script-name rules; for a schema sales the
		// result is SET search_path TO, then that script name, then a semicolon.
		return String.format("SET search_path TO  %s;", getTextHelper().makeScriptName(newSchemaName));
	}
}
