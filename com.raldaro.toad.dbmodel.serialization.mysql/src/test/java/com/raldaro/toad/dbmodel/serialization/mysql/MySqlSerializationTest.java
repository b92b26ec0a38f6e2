/*
 * Round-trip tests for the MySQL serialization: each builds a small MySQL 5.5 model in memory,
 * converts it to DTOs through the convertor registry, serializes it, reads it back and compares
 * the result with equals against the objects it started from. installRegistry runs once before any
 * test and replaces the static singletons of ConvertorRegistry and ConnectionService by
 * reflection, so every test relies on that setup having run first. The first test goes through a
 * file and JsonSerializer, the second through the registry's ObjectMapper and a string, and the
 * third checks that an edited DTO fails conversion.
 */
package com.raldaro.toad.dbmodel.serialization.mysql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlDataType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.MySqlIndexType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.TriggerEvent;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.TriggerTime;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.clauses.DefinerClause;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlCharDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlColumn;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlIntegerDataType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.index.MySqlIndex;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.index.MySqlIndexColumn;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.index.MySqlIndexOption;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlEngine;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlPartitionDefinition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlPrimaryKeyConstraint;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlRangePartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlCompresionExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlTableOptions;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.trigger.MySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.impl.mysql55.database.MySql55DbModel;
import com.raldaro.toad.dbmodel.mysql.platform.MySql55Platform;
import com.raldaro.toad.dbmodel.serialization.ConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.IConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.JsonSerializer;
import com.raldaro.toad.dbmodel.serialization.dtos.Container;
import com.raldaro.toad.dbmodel.serialization.dtos.Table;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.mysql.convertors.MySql55ContainerConverter;
import com.raldaro.toad.dbmodel.serialization.mysql.convertors.MySqlConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.mysql.convertors.MySqlTableConverter;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.services.ConnectionService;
import com.raldaro.toad.services.IConnectionService;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MySqlSerializationTest {

	/**
	 * Outside OSGi: the registry gets the MySQL contribution the plugin.xml makes, and the
	 * connection service knows no connection.
	 */
	@BeforeAll
	static void installRegistry() throws Exception {
		install(new MySqlConvertorRegistry());
	}

	static void install(IConvertorRegistry registry) throws Exception {
		// Every method of this JDK proxy returns the given registry, so whatever call
		// ConvertorRegistry makes on the element to get its contribution yields it; a method whose
		// return type cannot hold that object would throw ClassCastException instead.
		IConfigurationElement element = (IConfigurationElement) Proxy.newProxyInstance(IConfigurationElement.class.getClassLoader(),
				new Class<?>[] {IConfigurationElement.class}, (p, m, a) -> registry);
		// Every method of this proxy returns a one-element array, so any lookup of configuration
		// elements finds just the element above, without an OSGi runtime.
		IExtensionRegistry extensions = (IExtensionRegistry) Proxy.newProxyInstance(IExtensionRegistry.class.getClassLoader(),
				new Class<?>[] {IExtensionRegistry.class}, (p, m, a) -> new IConfigurationElement[] {element});
		// getDeclaredConstructor finds the constructor whatever its access, and setAccessible lets
		// the test call it even when it is not public.
		Constructor<ConvertorRegistry> constructor = ConvertorRegistry.class.getDeclaredConstructor(IExtensionRegistry.class);
		constructor.setAccessible(true);
		// Writes the new registry into the private static field named instance; if that name
		// changes, getDeclaredField throws NoSuchFieldException and every test in the class fails
		// in setup.
		setStatic(ConvertorRegistry.class, "instance", constructor.newInstance(extensions));
		// This proxy returns null from every method, so a service method with a primitive return
		// type would throw NullPointerException when called.
		setStatic(ConnectionService.class, "instance", Proxy.newProxyInstance(IConnectionService.class.getClassLoader(),
				new Class<?>[] {IConnectionService.class}, (p, m, a) -> null));
	}

	/**
	 * Passing null as the receiver works only for static fields; a static final field would make
	 * set throw IllegalAccessException even after setAccessible.
	 */
	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	@Test
	void containerIsWrittenToJsonAndReadBackEqual(@TempDir Path dir) throws Exception {
		// The cast holds only if the 5.5 model's newContainer returns an IMySqlContainer;
		// otherwise the test stops with ClassCastException.
		IMySqlContainer container = (IMySqlContainer) new MySql55DbModel(null).newContainer("shop");
		MySqlTable table = new MySqlTable("orders", container);
		MySqlColumn id = column(container, "id", 1, intType());
		// Checked again after the round trip, where column 0 must still be not nullable.
		id.setIsNullable(false);
		MySqlCharDataType varchar = new MySqlCharDataType("varchar");
		varchar.setLength(new BigDecimal(40));
		MySqlColumn note = column(container, "note", 2, varchar);
		note.setComment("free text");
		table.addColumn(id);
		table.addColumn(note);
		table.addConstraint(new MySqlPrimaryKeyConstraint("PRIMARY", container, "orders", Arrays.asList(new ComparableStringListItem("id"))));
		MySqlTableOptions options = new MySqlTableOptions();
		options.setEngine(new MySqlEngine(MySqlEngine.MySqlEngineEnum.InnoDB));
		options.setComment("customer orders");
		options.addOptionsExtension(new MySqlCompresionExtension("zlib"));
		table.setTableOptions(options);
		// Range partitioning on id with a partition count of 2, matching the two definitions added
		// next: p0 with bound 100 and p1 with MAXVALUE.
		MySqlPartition partitions = new MySqlPartition();
		partitions.setTableName("orders");
		MySqlRangePartition range = new MySqlRangePartition();
		range.setExpression("id");
		range.setPartitionNumber(new BigDecimal(2));
		partitions.setPartitionOptions(range);
		partitions.addPartitionDefinition(partition("p0", "100"));
		partitions.addPartitionDefinition(partition("p1", "MAXVALUE"));
		table.setPartitions(partitions);
		// The tables map is keyed by table name, which is how the read-back container is searched
		// for orders below.
		container.getTables().put(table.getName(), table);
		MySqlTrigger trigger = new MySqlTrigger("orders_bi", container, "SET NEW.note = 'new'", new DefinerClause("root@localhost"),
				new TriggerEvent(TriggerEvent.TriggerEventEnum.INSERT), new TriggerTime(TriggerTime.TriggerTimeEnum.BEFORE), "orders", "shop");
		container.getTriggers().put(trigger.getName(), trigger);

		File file = dir.resolve("shop.json").toFile();
		// The try-with-resources block closes the writer before the file is read back, so all JSON
		// is flushed to disk first.
		try (Writer writer = new FileWriter(file)) {
			JsonSerializer.getInstance().toJson(ConvertorRegistry.getInstance().convert(container, DatabaseSystem.MYSQL), writer, DatabaseSystem.MYSQL);
		}
		// The assertion needs the written JSON to carry the system name at the path
		// $.dbPlatform.name.
		assertEquals(DatabaseSystem.MYSQL, JsonSerializer.getDatabaseSystem(file, "$.dbPlatform.name"));
		Container dto = JsonSerializer.getInstance().getDtoContainerFromJson(file, DatabaseSystem.MYSQL);
		// Read-back conversion calls the 5.5 container converter directly rather than going
		// through the registry.
		IMySqlContainer read = (IMySqlContainer) new MySql55ContainerConverter().convert(dto);

		assertEquals("shop", read.getName());
		assertEquals(table, read.getTables().get("orders"));
		assertEquals(partitions, read.getTables().get("orders").getPartitions());
		assertEquals(trigger, read.getTriggers().get("orders_bi"));
		// Copied into a list so column order is compared too: id must come before note.
		List<IMySqlColumn> columns = new ArrayList<>(read.getTables().get("orders").getColumns());
		assertEquals(Arrays.asList(id, note), columns);
		assertFalse(columns.get(0).isNullable());
		// The ordinal positions 1 and 2 given at build time must survive the round trip.
		assertEquals(Arrays.asList(1, 2), Arrays.asList(columns.get(0).getOrdinalPosition(), columns.get(1).getOrdinalPosition()));
	}

	/**
	 * A table written to a file of its own and read back into a container, as the team folder
	 * does, keeps its indexes, which the table comparison compares.
	 */
	@Test
	void tableFileKeepsItsIndexes() throws Exception {
		IContainer container = new MySql55DbModel(null).newContainer("shop");
		MySqlTable table = new MySqlTable("orders", container);
		table.addColumn(column(container, "note", 1, intType()));
		MySqlIndex index = new MySqlIndex("ix_note", container, "orders");
		MySqlIndexType btree = new MySqlIndexType(MySqlIndexType.MySqlIndexTypeEnum.BTREE);
		index.setIndexType(btree);
		MySqlIndexOption options = new MySqlIndexOption();
		options.setIndexType(btree);
		index.setIndexOptions(options);
		index.getIndexColumns().add(new MySqlIndexColumn("note", true, 1));
		table.addIndex(index);

		ObjectMapper mapper = ConvertorRegistry.getInstance().getObjectMapper(DatabaseSystem.MYSQL);
		// Serializes the table on its own to a string with the registry's MySQL mapper instead of
		// writing a file.
		String file = mapper.writeValueAsString(ConvertorRegistry.getInstance().convert(table, DatabaseSystem.MYSQL));
		// Reads the string back as the base Table DTO and converts it with the 5.5 platform
		// version into the original container.
		MySqlTable read = (MySqlTable) ConvertorRegistry.getInstance().convert(mapper.readValue(file, Table.class),
				MySql55Platform.getInstance().getVersion(), container);
		assertEquals(Arrays.asList(index), read.getIndexes());
	}

	@Test
	void notNullOnMissingColumnIsRejected() throws Exception {
		IContainer container = new MySql55DbModel(null).newContainer("shop");
		MySqlTable table = new MySqlTable("orders", container);
		MySqlColumn id = column(container, "id", 1, intType());
		id.setIsNullable(false);
		table.addColumn(id);
		// Converts the table to its DTO, whose first relational column is then renamed from id to
		// other.
		Table dto = (Table) new MySqlTableConverter().convert(table);
		dto.getType().getRelational().getColumns()[0].setName("other");
		// Converting the edited DTO back must throw, and the message must name the original column
		// id.
		ConversionException e = assertThrows(ConversionException.class, () -> new MySqlTableConverter().convert(dto, container));
		assertTrue(e.getMessage().contains("id"));
	}

	/**
	 * Builds a definition whose expression is the given bound, so partition("p0", "100") gives
	 * expression 100 and comment "until 100".
	 */
	private static MySqlPartitionDefinition partition(String name, String lessThan) {
		MySqlPartitionDefinition definition = new MySqlPartitionDefinition(name);
		definition.setExpr(lessThan);
		definition.setComment("until " + lessThan);
		return definition;
	}

	private static MySqlIntegerDataType intType() {
		MySqlIntegerDataType type = new MySqlIntegerDataType("int");
		type.setUnsigned(false);
		type.setZeroFill(false);
		return type;
	}

	/**
	 * Uses position both as the constructor argument and as the ordinal position, and fixes the
	 * table name to orders, so these columns fit only the orders table.
	 */
	private static MySqlColumn column(IContainer container, String name, int position, IMySqlDataType type) {
		MySqlColumn column = new MySqlColumn(name, container, position);
		column.setOrdinalPosition(position);
		column.setTableName("orders");
		column.setDataType(type);
		return column;
	}
}
