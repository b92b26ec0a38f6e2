/*
 * Extension that a regular table or a foreign table can carry, listing the parents it inherits
 * from as a SortedSet of InheritReference, so iteration follows that set's ordering.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.table;

import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IForeignTableExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.InheritReference;

import java.util.SortedSet;

public interface IPostgreInheritedTable extends ITableExtension, IForeignTableExtension {

	SortedSet<InheritReference> getInheritsFrom();

	void setInheritsFrom(SortedSet<InheritReference> inheritsFrom);

	/**
	 * return type covariant override
	 */
	@Override
	IPostgreInheritedTable getCopy();
}
