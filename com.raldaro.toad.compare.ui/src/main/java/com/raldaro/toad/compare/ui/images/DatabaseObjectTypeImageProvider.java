/*
 * Maps a database object type to an SWT image from the matching ImageAdapter entry, with several
 * types sharing one image.
 */
package com.raldaro.toad.compare.ui.images;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.graphics.Image;

public class DatabaseObjectTypeImageProvider {
	/**
	 * A null type throws NullPointerException at the switch, because Java reads the enum's ordinal
	 * before picking a case.
	 */
	public static Image getImage(DatabaseObjectType type) {
		switch (type) {
		case COLUMN:
			return ImageAdapter.COLUMNS.getImage();
		case CONSTRAINT:
			return ImageAdapter.CONSTRAINTS.getImage();
		case EVENT:
			return ImageAdapter.EVENT.getImage();
		// Foreign tables get the TABLE entry, while TABLE itself uses the plural TABLES entry.
		case FOREIGN_TABLE:
			return ImageAdapter.TABLE.getImage();
		case FUNCTION:
			return ImageAdapter.FUNCTIONS.getImage();
		case INDEX:
			return ImageAdapter.INDEXES.getImage();
		case MATERIALIZED_VIEW:
			return ImageAdapter.MATERIALIZED_VIEW.getImage();	
		case SEQUENCE:
			return ImageAdapter.SEQUENCE.getImage();
		case SYNONYM:
			return ImageAdapter.SYNONYM.getImage();
		case TABLE:
			return ImageAdapter.TABLES.getImage();
		// Both partition kinds reuse the column image.
		case TABLE_PARTITION:
			return ImageAdapter.COLUMNS.getImage();
		case TABLE_SUBPARTITION:
			return ImageAdapter.COLUMNS.getImage();
		case TRIGGER:
			return ImageAdapter.TRIGGERS.getImage();
		case TYPE:
			return ImageAdapter.TYPE.getImage();
		case UNKNOWN:
			return ImageAdapter.DATABASES.getImage();
		case VIEW:
			return ImageAdapter.VIEWS.getImage();
		case ROUTINE:
			return ImageAdapter.FUNCTIONS.getImage();
		case COLLATION:
			return ImageAdapter.COLLATION.getImage();
		case DOMAIN:
			return ImageAdapter.DOMAIN.getImage();
		case RULE:
			return ImageAdapter.RULE.getImage();
		case AGGREGATE:
			return ImageAdapter.AGGREGATE.getImage();
		}
		// Reached only for a type with no case above, so callers must handle a null image.
		return null;
	}
	
}
