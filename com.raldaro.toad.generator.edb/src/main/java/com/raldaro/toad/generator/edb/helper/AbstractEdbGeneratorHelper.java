/*
 * Base for the EDB generator helpers. It fixes the language to EDB, formats names through the
 * Postgre text helper, and builds the schema switch clause from that helper. Subclasses supply the
 * object-specific create, drop and change scripts.
 */
package com.raldaro.toad.generator.edb.helper;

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

public abstract class AbstractEdbGeneratorHelper<T extends IObject> extends AbstractGeneratorHelper<T>
{
	public AbstractEdbGeneratorHelper(T object)
	{
		super(object);
	}

	@Override
	public Language getLanguage()
	{
		return Language.EDB;
	}

	@Override
	public StringBuilder getChangeScript(
			List<IModelDifference> differences, 
			IContainer container,
			boolean src,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settingsMap)
	{
		// Any subclass that does not override this four-argument change overload throws here.
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	public ITextHelper getTextHelper()
	{
		return PgTextHelper.getInstance();
	}

	@Override
	public String getUseSchemaClause(String newSchemaName)
	{
		// The schema name goes through the text helper's makeScriptName before it is inserted, so
		// the clause reads SET search_path TO, then that script name, then a semicolon.
		return String.format("SET search_path TO  %s;", getTextHelper().makeScriptName(newSchemaName));
	}
}
