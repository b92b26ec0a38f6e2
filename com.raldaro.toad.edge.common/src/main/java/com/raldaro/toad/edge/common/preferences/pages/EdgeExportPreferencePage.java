/*
 * Export preference page limited to XML and HTML tabs, with a SQL type map built from the MySQL
 * data type list.
 */
package com.raldaro.toad.edge.common.preferences.pages;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.mysql.core.AbstractMySqlDataTypeHelper;
import com.raldaro.toad.prefs.pages.ExportPreferencePage;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.TabFolder;

public class EdgeExportPreferencePage extends ExportPreferencePage {

	/**
	 * Keys are java.sql.Types codes. When several data types share one code, only the first one
	 * met adds an entry, so the map holds one name per distinct code.
	 */
	protected Map<? extends Integer, ? extends String> getSqlTypes() {
		Map<Integer, String> sqlTypes = new HashMap<>();
		for (DbDataType type : AbstractMySqlDataTypeHelper.getAllTypes()) {
			int javaSqlTypesCode = type.getJavaSqlTypesCode();
			Integer id = Integer.valueOf(javaSqlTypesCode);
			if (!sqlTypes.containsKey(id)) {
				sqlTypes.put(id, JavaSqlTypesHelper.getName(javaSqlTypesCode));
			}
		}
		return sqlTypes;
	}

	@Override
	protected void createTabs(TabFolder folder) {
		createTab(folder, createXmlPage(folder), "XML");
		createTab(folder, createHtmlPage(folder), "HTML");
	}
}
