/*
 * Turns an object name into SQL text, giving an empty string for null and otherwise letting
 * IdentifierQuoter quote it per the connector's text helper and the case-sensitive preference.
 */
package com.raldaro.toad.core.dbstructdef.dbometadata;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.parser.IdentifierQuoter;
import com.raldaro.toad.prefs.EdgePreferences;

public class DbObjectSqlScriptGenerator {

	public static String getDbObjectSqlName(String objectName, IConnector connector) {
		if (objectName == null) {
			return "";
		}
		return IdentifierQuoter.parseNameAndAddQuotesBasedOnPreferences(objectName, 
				connector.getTextHelper(), EdgePreferences.getInstance().isCaseSensitiveDialogs());
	}
}
