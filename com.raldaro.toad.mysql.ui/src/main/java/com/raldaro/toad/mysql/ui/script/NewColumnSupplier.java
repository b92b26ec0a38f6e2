/*
 * Creates a column for a table at the position given by database metadata and shifts later
 * existing columns' ordinal positions up by one.
 */
package com.raldaro.toad.mysql.ui.script;

import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlColumn;
import com.raldaro.toad.mysql.core.dbstructdef.dbometadata.MySqlDbColumnMetaData;

import java.util.function.Supplier;

final class NewColumnSupplier implements Supplier<IMySqlColumn>
{
	private final IMySqlTable          changedTable;
	private final String                     columnName;
	private final MySqlDbColumnMetaData metadata;

	NewColumnSupplier(IMySqlTable table, String column, MySqlDbColumnMetaData metaData)
	{
		this.changedTable = table;
		this.columnName = column;
		this.metadata = metaData;
	}

	@Override
	public IMySqlColumn get()
	{
		// With metadata position p and n existing columns, a p from 1 to n becomes p+1, while 0
		// and values above n are kept as they are. For example, n=3 and p=2 gives 3.
		int databasePosition = metadata.getPosition();
		if (metadata.getPosition() != 0 && metadata.getPosition() <= changedTable.getColumns().size())
		{
			++databasePosition;
		}
		MySqlColumn col = new MySqlColumn(columnName,changedTable.getContainer(), databasePosition);
		col.setOrdinalPosition(databasePosition);
		// Existing columns with ordinal above p move up by one. With n=3 and p=2, the column at 3
		// becomes 4, leaving 3 for the new column. A p of 0 or n+1 shifts nothing.
		if (metadata.getPosition() != 0 && metadata.getPosition() != changedTable.getColumns().size() + 1)
		{
			changedTable.getColumns().stream().filter(c -> c.getOrdinalPosition() > metadata.getPosition())
					.forEach(c -> c.setOrdinalPosition(c.getOrdinalPosition() + 1));
		}
		return col;
	}
}
