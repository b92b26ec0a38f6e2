/*
 * Supplies the name of a row identification function together with a DbDataType.
 */
package com.raldaro.toad.core;

import com.raldaro.toad.model.type.DbDataType;

public interface IRowIdentificationProvider {
	/**
	 * EMPTY returns an empty name and a new default DbDataType on each call, never null.
	 */
	IRowIdentificationProvider EMPTY = new IRowIdentificationProvider() {

		@Override
		public String getRowIdentificationFunctionName() {
			return "";
		}

		@Override
		public DbDataType getDbDataType() {
			return new DbDataType();
		}
	};

	String getRowIdentificationFunctionName();

	DbDataType getDbDataType();
}
