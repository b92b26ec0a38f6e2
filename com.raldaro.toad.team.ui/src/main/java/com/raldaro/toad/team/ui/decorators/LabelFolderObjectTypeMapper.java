/*
 * Turns a label folder's display name into the DatabaseObjectType it holds; matching is exact and
 * case-sensitive, any other name gives UNKNOWN, and a null name throws NullPointerException.
 */
package com.raldaro.toad.team.ui.decorators;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;

@SuppressWarnings("javadoc")
class LabelFolderObjectTypeMapper {
	public static DatabaseObjectType getType(String name) {
		switch (name) {
		case "Tables":
			return DatabaseObjectType.TABLE;
		case "Views":
			return DatabaseObjectType.VIEW;
		case "Functions":
			return DatabaseObjectType.FUNCTION;
		case "Procedures":
			return DatabaseObjectType.PROCEDURE;
		case "Events":
			return DatabaseObjectType.EVENT;
		case "Triggers":
			return DatabaseObjectType.TRIGGER;
		default:
			return DatabaseObjectType.UNKNOWN;
		}
	}
}
