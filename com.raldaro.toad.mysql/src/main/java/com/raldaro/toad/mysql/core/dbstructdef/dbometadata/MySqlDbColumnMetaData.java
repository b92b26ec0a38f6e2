/*
 * Column metadata with the MySQL-only flags unsigned, zerofill and ON UPDATE CURRENT_TIMESTAMP,
 * plus the column's position and owning object. The get override answers those flags by property
 * name and hands every other name to the base class.
 */
package com.raldaro.toad.mysql.core.dbstructdef.dbometadata;

import com.raldaro.toad.core.dbstructdef.dbometadata.DbColumnMetaData;
import com.raldaro.toad.model.IDbo;

import java.text.MessageFormat;

public class MySqlDbColumnMetaData extends DbColumnMetaData {

	private static final String ON_UPDATE = "onUpdate";

	private static final String ZEROFILL = "zerofill";

	private static final String UNSIGNED = "unsigned";

	private boolean unsigned;

	private boolean zerofill;

	private boolean onUpdateCurrentTimestamp = false;

	private int position;

	private IDbo columnOwner;

	@Override
	public <T> T get(String propertyName) {
		switch (propertyName) {
			case UNSIGNED:
				return (T) Boolean.valueOf(isUnsigned());
			case ZEROFILL:
				return (T) Boolean.valueOf(isZerofill());
			case ON_UPDATE:
				// With the flag set and scale 6 this gives CURRENT_TIMESTAMP(6), with no scale it
				// gives plain CURRENT_TIMESTAMP, and with the flag clear it gives an empty string.
				return onUpdateCurrentTimestamp
						? (getScale() != null ? (T) MessageFormat.format("CURRENT_TIMESTAMP({0})", getScale()) : (T) "CURRENT_TIMESTAMP") : (T) "";
			default:
				return super.get(propertyName);
		}
	}

	public boolean isUnsigned() {
		return unsigned;
	}

	public void setUnsigned(boolean unsigned) {
		this.unsigned = unsigned;
	}

	public boolean isZerofill() {
		return zerofill;
	}

	public void setZerofill(boolean zerofill) {
		this.zerofill = zerofill;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public IDbo getColumnOwner() {
		return columnOwner;
	}

	public void setColumnOwner(IDbo columnOwner) {
		this.columnOwner = columnOwner;
	}

	public boolean isOnUpdateCurrentTimestamp() {
		return onUpdateCurrentTimestamp;
	}

	public void setOnUpdateCurrentTimestamp(boolean onUpdateCurrentTimestamp) {
		this.onUpdateCurrentTimestamp = onUpdateCurrentTimestamp;
	}

}
