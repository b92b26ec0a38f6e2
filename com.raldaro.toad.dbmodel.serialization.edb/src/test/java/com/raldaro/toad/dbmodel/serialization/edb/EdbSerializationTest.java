/*
 * Round-trips an EDB container through JSON. A table with one column, a synonym and a package are
 * written to a temporary file and must read back equal. Before any test runs, install replaces the
 * static instances of the converter registry and the connection service with objects built from
 * dynamic proxies, so conversion runs without a plugin runtime.
 */
package com.raldaro.toad.dbmodel.serialization.edb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldaro.toad.dbmodel.edb.api.edb.IEdbContainer;
import com.raldaro.toad.dbmodel.edb.impl.edb.pkg.EdbPackage;
import com.raldaro.toad.dbmodel.edb.impl.edb.synonym.EdbSynonym;
import com.raldaro.toad.dbmodel.edb.impl.edb96.Edb96DbModel;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreColumn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreDataType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.PostgreTable;
import com.raldaro.toad.dbmodel.serialization.ConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.IConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.JsonSerializer;
import com.raldaro.toad.dbmodel.serialization.dtos.Container;
import com.raldaro.toad.dbmodel.serialization.edb.convertors.Edb96ContainerConverter;
import com.raldaro.toad.dbmodel.serialization.edb.convertors.EdbConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.postgre.convertors.PostgreConvertorRegistry;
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
import java.util.Arrays;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EdbSerializationTest {

	/**
	 * Outside OSGi: the registry gets the EDB and PostgreSQL contributions (the EDB container
	 * converts part of its objects as PostgreSQL ones), and the connection service knows no
	 * connection.
	 */
	@BeforeAll
	static void installRegistry() throws Exception {
		install(new EdbConvertorRegistry(), new PostgreConvertorRegistry());
	}

	/**
	 * Each registry is wrapped in a configuration element proxy that answers every call with the
	 * registry itself. The extension registry proxy answers every call with the array of those
	 * elements, so the ConvertorRegistry built on it gets these registries whatever it asks for.
	 */
	static void install(IConvertorRegistry... registries) throws Exception {
		IConfigurationElement[] elements = Arrays.stream(registries).map(r -> (IConfigurationElement) Proxy.newProxyInstance(
				IConfigurationElement.class.getClassLoader(), new Class<?>[] {IConfigurationElement.class}, (p, m, a) -> r))
				.toArray(IConfigurationElement[]::new);
		IExtensionRegistry extensions = (IExtensionRegistry) Proxy.newProxyInstance(IExtensionRegistry.class.getClassLoader(),
				new Class<?>[] {IExtensionRegistry.class}, (p, m, a) -> elements);
		// setAccessible lets the test call this constructor even though it is not public.
		Constructor<ConvertorRegistry> constructor = ConvertorRegistry.class.getDeclaredConstructor(IExtensionRegistry.class);
		constructor.setAccessible(true);
		setStatic(ConvertorRegistry.class, "instance", constructor.newInstance(extensions));
		// Every method of this connection service returns null, so it knows no connection; a
		// method with a primitive return type would throw NullPointerException through the proxy.
		setStatic(ConnectionService.class, "instance", Proxy.newProxyInstance(IConnectionService.class.getClassLoader(),
				new Class<?>[] {IConnectionService.class}, (p, m, a) -> null));
	}

	/**
	 * Replaces a static field by name; the target is null because the field is static, and a
	 * missing name throws NoSuchFieldException.
	 */
	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	@Test
	void containerIsWrittenToJsonAndReadBackEqual(@TempDir Path dir) throws Exception {
		// An EDB 9.6 model with a null connector supplies the container; below it gets a table
		// orders with an integer column id, a public synonym ord over link remote, and a package
		// billing with a comment.
		IEdbContainer container = (IEdbContainer) new Edb96DbModel(null).newContainer("sales");
		PostgreTable table = new PostgreTable("orders", container);
		PostgreColumn id = new PostgreColumn("id", container, "orders", 0);
		id.setDataType(new PostgreDataType("integer"));
		table.addColumn(id);
		container.getTables().put(table.getName(), table);
		EdbSynonym synonym = new EdbSynonym("ord", "sales", "orders", container);
		synonym.setPublic(true);
		synonym.setDbLink("remote");
		container.getSynonyms().put(synonym.getName(), synonym);
		EdbPackage pkg = new EdbPackage("billing", container, "PROCEDURE charge(amount NUMBER);");
		pkg.setComment("billing API");
		container.getPackages().put(pkg.getName(), pkg);

		File file = dir.resolve("sales.json").toFile();
		try (Writer writer = new FileWriter(file)) {
			// The registry turns the model container into a DTO for EDB and the serializer writes
			// it; try-with-resources closes the writer, flushing the file before it is read below.
			JsonSerializer.getInstance().toJson(ConvertorRegistry.getInstance().convert(container, DatabaseSystem.EDB), writer, DatabaseSystem.EDB);
		}
		// Reading goes back through the DTO and then Edb96ContainerConverter, the reverse of the
		// write path.
		Container dto = JsonSerializer.getInstance().getDtoContainerFromJson(file, DatabaseSystem.EDB);
		IEdbContainer read = (IEdbContainer) new Edb96ContainerConverter().convert(dto);

		assertEquals("sales", read.getName());
		// The table, synonym and package are compared with the originals by equals, so every
		// property set above must survive the trip.
		assertEquals(table, read.getTables().get("orders"));
		assertEquals(synonym, read.getSynonyms().get("ord"));
		assertEquals(pkg, read.getPackages().get("billing"));
	}
}
