/*
 * Serializable add-on for a table model that must supply its own copy.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.table;

import java.io.Serializable;

public interface ITableExtension extends Serializable {

	ITableExtension getCopy();
}
