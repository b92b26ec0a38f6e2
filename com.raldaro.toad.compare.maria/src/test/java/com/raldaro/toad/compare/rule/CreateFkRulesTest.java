/*
 * Tests two foreign key rules on the key orders.customer_id to customers.id. The key is added to
 * the orders table of schema shop and is missing from shop_copy's orders table. Each test first
 * applies a rule with a piece missing on the target side and expects an error. It then adds that
 * piece to the target container and expects the shared OK status.
 */
package com.raldaro.toad.compare.rule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.raldaro.toad.compare.difference.ModelDifference;
import com.raldaro.toad.compare.difference.ModelDifferenceItem;
import com.raldaro.toad.dbmodel.api.IModelDifferenceItem;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlColumn;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlIntegerDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlForeignKeyConstraint;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlPrimaryKeyConstraint;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.database.MySql55DbModel;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.junit.jupiter.api.Test;

class CreateFkRulesTest {

	/**
	 * Each container has its own database model. The key's schema must match the source name,
	 * shop, to count as a same-schema key.
	 */
	private final IMySqlContainer source = (IMySqlContainer) new MySql55DbModel(null).newContainer("shop");
	private final IMySqlContainer target = (IMySqlContainer) new MySql55DbModel(null).newContainer("shop_copy");

	@Test
	void foreignKeyNeedsItsReferencedTableInTheTargetSchema() {
		IModelDifferenceItem item = foreignKeyCopiedToTarget();
		// At this point the target holds only orders. No table there, changed or not, is named
		// customers, so getRefTable gives null and the rule reports an error.
		assertEquals(IStatus.ERROR, CreateFkTableRule.getInstance().apply(item, true).getSeverity());

		table(target, "customers", "id");
		// The target loop now finds customers. apply returns Status.OK_STATUS itself, so
		// assertSame holds.
		assertSame(Status.OK_STATUS, CreateFkTableRule.getInstance().apply(item, true));
	}

	@Test
	void referencedColumnsMustLeadAKeyOfTheReferencedTable() {
		IModelDifferenceItem item = foreignKeyCopiedToTarget();
		MySqlTable customers = table(target, "customers", "id");
		// customers has an id column but no key yet, so the index rule fails.
		assertEquals(IStatus.ERROR, CreateFkIndexRule.getInstance().apply(item, true).getSeverity());

		// A primary key on id gives the referenced column a leading key.
		customers.addConstraint(new MySqlPrimaryKeyConstraint("PRIMARY", target, "customers", columns("id")));
		assertSame(Status.OK_STATUS, CreateFkIndexRule.getInstance().apply(item, true));
	}

	private IModelDifferenceItem foreignKeyCopiedToTarget() {
		MySqlTable sourceOrders = table(source, "orders", "customer_id");
		MySqlForeignKeyConstraint fk = new MySqlForeignKeyConstraint("orders_customer", source, "orders", columns("customer_id"), columns("id"));
		fk.setRefTableName("customers");
		// shop equals the source container's name, so isInTargetSchema is true and the referenced
		// table is looked up in the target.
		fk.setRefTableSchema("shop");
		sourceOrders.addConstraint(fk);
		ModelDifference difference = new ModelDifference(sourceOrders, table(target, "orders", "customer_id"), null);
		// The item has the key on the source side and null on the target side, so
		// getCreatedForeignKey returns it when the direction is left to right.
		return new ModelDifferenceItem(fk, null, difference, DifferenceType.CONSTRAINT);
	}

	private static MySqlTable table(IMySqlContainer container, String name, String columnName) {
		MySqlTable table = new MySqlTable(name, container);
		MySqlColumn column = new MySqlColumn(columnName, container, 1);
		column.setTableName(name);
		column.setDataType(new MySqlIntegerDataType("int"));
		table.addColumn(column);
		// Putting the table in the container's map by name is what lets the rules' scan over
		// getTables() find it.
		container.getTables().put(name, table);
		return table;
	}

	private static List<ComparableStringListItem> columns(String name) {
		return Arrays.asList(new ComparableStringListItem(name));
	}
}
