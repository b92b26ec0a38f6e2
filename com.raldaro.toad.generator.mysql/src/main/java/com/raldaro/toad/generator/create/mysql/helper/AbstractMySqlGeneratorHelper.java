/*
 * Base for MySQL generator helpers: it fixes the helper's language to MySQL and its text helper to
 * the shared MySqlTextHelper instance. It also builds a schema-switch statement through that same
 * text helper, so subclasses get MySQL naming rules without overriding anything.
 */
package com.raldaro.toad.generator.create.mysql.helper;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelDifference;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.generator.create.AbstractGeneratorHelper;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.mysql.core.MySqlTextHelper;
import com.raldaro.toad.qp5.Language;

import java.util.List;
import java.util.Map;

public abstract class AbstractMySqlGeneratorHelper<T extends IObject> extends AbstractGeneratorHelper<T> {
	public AbstractMySqlGeneratorHelper(T object) {
		super(object);
	}

	@Override
	public Language getLanguage() {
		return Language.MYSQL;
	}

	public StringBuilder getChangeScript(List<IModelDifference> differences,
			IContainer container, boolean isSource,
			Map<DatabaseObjectType, Map<GeneratorSettingsConstants, Object>> settingsMap) {
		throw new UnsupportedOperationException("Not implemented");
	}

	public ITextHelper getTextHelper() {
		return MySqlTextHelper.getInstance();
	}
	
	/**
	 * The name goes through makeScriptName of getTextHelper, so a subclass that overrides
	 * getTextHelper changes how the name is written here too; the returned text already ends in a
	 * semicolon.
	 */
	public String getUseSchemaClause(String newSchemaName) {
		return String.format("USE %s;", getTextHelper().makeScriptName(newSchemaName));
	}	
}
