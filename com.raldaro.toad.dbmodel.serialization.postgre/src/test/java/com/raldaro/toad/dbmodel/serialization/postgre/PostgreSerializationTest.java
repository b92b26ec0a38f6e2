/*
 * Tests PostgreSQL serialization without an OSGi runtime, replacing the convertor registry and
 * connection service singletons by reflection before any test runs. The round-trip test builds a
 * container in memory, converts it to DTOs through the registry and writes it as JSON to a
 * temporary file. It then reads the file back and converts it to a model with the container
 * converter, comparing the results with the model classes' equals. The other two tests expect
 * ConversionException for DTOs that lack a name. The installed singletons stay in place for the
 * whole class.
 */
package com.raldaro.toad.dbmodel.serialization.postgre;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreColumn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreDataType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.constraint.PostgrePrimaryKeyConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.sequence.PostgreSequence;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.PostgreTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre94.database.Postgre94DbModel;
import com.raldaro.toad.dbmodel.serialization.ConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.IConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.JsonSerializer;
import com.raldaro.toad.dbmodel.serialization.dtos.CompositeDataType;
import com.raldaro.toad.dbmodel.serialization.dtos.CompositeTypeAttribute;
import com.raldaro.toad.dbmodel.serialization.dtos.Container;
import com.raldaro.toad.dbmodel.serialization.dtos.CustomDataType;
import com.raldaro.toad.dbmodel.serialization.dtos.CustomDataTypeType;
import com.raldaro.toad.dbmodel.serialization.dtos.DataType;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.postgre.convertors.Postgre94ContainerConverter;
import com.raldaro.toad.dbmodel.serialization.postgre.convertors.PostgreConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.postgre.convertors.PostgreCustomDataTypeConvertor;
import com.raldaro.toad.dbmodel.serialization.postgre.convertors.PostgreTableConvertor;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreTableDto;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.services.ConnectionService;
import com.raldaro.toad.services.IConnectionService;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PostgreSerializationTest {

	/**
	 * Outside OSGi: the registry gets the contributions the plugin.xml files make, and the
	 * connection service knows no connection.
	 */
	@BeforeAll
	static void installRegistry() throws Exception {
		install(new PostgreConvertorRegistry());
	}

	static void install(IConvertorRegistry... registries) throws Exception {
		// Each registry becomes a proxy configuration element that answers every method call with
		// that registry.
		IConfigurationElement[] elements = Arrays.stream(registries).map(r -> (IConfigurationElement) Proxy.newProxyInstance(
				IConfigurationElement.class.getClassLoader(), new Class<?>[] {IConfigurationElement.class}, (p, m, a) -> r))
				.toArray(IConfigurationElement[]::new);
		// The extension registry proxy answers every call with the array of proxy elements.
		IExtensionRegistry extensions = (IExtensionRegistry) Proxy.newProxyInstance(IExtensionRegistry.class.getClassLoader(),
				new Class<?>[] {IExtensionRegistry.class}, (p, m, a) -> elements);
		// The registry is built through its declared constructor taking an extension registry,
		// reached by reflection, and stored in its static field instance.
		Constructor<ConvertorRegistry> constructor = ConvertorRegistry.class.getDeclaredConstructor(IExtensionRegistry.class);
		constructor.setAccessible(true);
		setStatic(ConvertorRegistry.class, "instance", constructor.newInstance(extensions));
		// The connection service proxy returns null for every call.
		setStatic(ConnectionService.class, "instance", Proxy.newProxyInstance(IConnectionService.class.getClassLoader(),
				new Class<?>[] {IConnectionService.class}, (p, m, a) -> null));
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		// setAccessible allows private fields; the null target in set works because the field is
		// static.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	@Test
	void containerIsWrittenToJsonAndReadBackEqual(@TempDir Path dir) throws Exception {
		// The model gets a null connector and is never loaded; the container is filled by hand
		// below.
		IPostgreContainer container = (IPostgreContainer) new Postgre94DbModel(null).newContainer("public");
		PostgreTable table = new PostgreTable("orders", container);
		table.setComment("customer orders");
		// The last argument is the column's position: id at 0, note at 1, the order checked after
		// reading back.
		PostgreColumn id = new PostgreColumn("id", container, "orders", 0);
		id.setDataType(new PostgreDataType("integer"));
		id.setIsNullable(false);
		PostgreColumn note = new PostgreColumn("note", container, "orders", 1);
		note.setDataType(new PostgreDataType("text"));
		note.setComment("free text");
		table.addColumn(id);
		table.addColumn(note);
		PostgrePrimaryKeyConstraint pk = new PostgrePrimaryKeyConstraint("orders_pkey", container, "orders");
		pk.setColumns(Arrays.asList(new ComparableStringListItem("id")));
		table.addConstraint(pk);
		// Stored under the table's own name, the key used to look it up in the read-back
		// container.
		container.getTables().put(table.getName(), table);
		PostgreSequence sequence = new PostgreSequence("orders_id_seq", container);
		sequence.setIncrement(1L);
		sequence.setStart(100L);
		sequence.setCycle(false);
		container.getSequences().put(sequence.getName(), sequence);

		File file = dir.resolve("public.json").toFile();
		// Try-with-resources closes the writer, flushing the JSON to the file before it is read
		// back.
		try (Writer writer = new FileWriter(file)) {
			JsonSerializer.getInstance().toJson(ConvertorRegistry.getInstance().convert(container, DatabaseSystem.POSTGRESQL), writer,
					DatabaseSystem.POSTGRESQL);
		}
		Container dto = JsonSerializer.getInstance().getDtoContainerFromJson(file, DatabaseSystem.POSTGRESQL);
		// The DTO is turned back into a model by the 9.4 container converter directly, not through
		// the registry.
		IPostgreContainer read = (IPostgreContainer) new Postgre94ContainerConverter().convert(dto);

		assertEquals("public", read.getName());
		assertEquals(table, read.getTables().get("orders"));
		// Copied to a list so the columns compare by order: id then note.
		assertEquals(Arrays.asList(id, note), new ArrayList<>(read.getTables().get("orders").getColumns()));
		assertEquals(sequence, read.getSequences().get("orders_id_seq"));
	}

	@Test
	void tableWithoutNameIsRejected() {
		// A new DTO has no name set; the message must mention Name.
		ConversionException e = assertThrows(ConversionException.class, () -> new PostgreTableConvertor().convert(new PostgreTableDto()));
		assertTrue(e.getMessage().contains("Name"));
	}

	@Test
	void compositeTypeWhoseAttributeHasAnUnnamedDataTypeIsRejected() {
		CompositeTypeAttribute street = new CompositeTypeAttribute();
		street.setName("street");
		// The attribute's data type DTO is left without a name, which is what makes the conversion
		// fail.
		street.setDataType(new DataType());
		CompositeDataType composite = new CompositeDataType();
		composite.setAttributes(new CompositeTypeAttribute[] {street});
		CustomDataType dto = new CustomDataType();
		dto.setName("address");
		dto.setType(new CustomDataTypeType());
		dto.getType().setCompositeType(composite);

		assertThrows(ConversionException.class, () -> new PostgreCustomDataTypeConvertor().convert(dto));
	}
}
