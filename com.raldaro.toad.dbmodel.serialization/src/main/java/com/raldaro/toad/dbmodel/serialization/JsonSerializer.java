/*
 * Reads and writes the database model as JSON through the ObjectMapper that ConvertorRegistry
 * holds for a database system. Writing pretty-prints a DTO to a Writer; reading binds JSON to a
 * Container DTO and converts it through ConvertorRegistry into an IContainer. When no system is
 * given, it is first read with JsonPath from the platform name node. Each path sets NON_NULL
 * inclusion on the mapper it gets from the registry, so that setting stays on the registry's
 * mapper for every later user.
 */
package com.raldaro.toad.dbmodel.serialization;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.serialization.dtos.Container;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.util.logging.Logger;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;

/**
 * 
 * Serializer for model with JSON format support
 * 
 * 
 */
public class JsonSerializer {

	private static JsonSerializer instance = null;
	/**
	 * JsonPath expression for the platform name used to choose the database system and its mapper.
	 */
	private static final String CONTAINER_PLATFORM_NAME_NODE = "$.dbPlatform.name";

	public static JsonSerializer getInstance() {
		if (instance == null) {
			instance = new JsonSerializer();
		}
		return instance;
	}

	private JsonSerializer() {
	}

	public void toJson(IDto dto, Writer writer, DatabaseSystem system) {
		try {
			// A null mapper for the system causes a NullPointerException here; only IOException is
			// caught, logged and rethrown unchecked.
			ObjectMapper mapper = ConvertorRegistry.getInstance().getObjectMapper(system);
			mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
			String json = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(dto);
			writer.write(json);
		} catch (IOException e) {
			Logger.getLogger(this.getClass()).error(e);
			throw new UncheckedIOException(e);
		}
	}

	public IContainer getModelFromJson(final File jsonFile, final DatabaseSystem system) throws IOException, ConversionException {
		final Container model = getDtoContainerFromJson(jsonFile, system);
		return getModelFromDtoContainer(model);
	}

	public IContainer getModelFromJsonFile(File jsonFile) throws IOException, ConversionException {
		// The file is read twice: JsonPath extracts the system name, then Jackson binds the
		// Container with that system's mapper.
		final Container model = getDtoContainerFromJson(jsonFile, getDatabaseSystem(jsonFile, CONTAINER_PLATFORM_NAME_NODE));
		return getModelFromDtoContainer(model);
	}

	public IContainer getModelFromDtoContainer(Container model) throws ConversionException {
		if (model != null) {
			// Both the version and the system come from the DTO's dbPlatform node, and the
			// resulting clause is cast to IContainer.
			IModelClause modelClause = ConvertorRegistry.getInstance().convert(model, Version.create(model.getDbPlatform().getVersion()),
					DatabaseSystem.getDatabaseSystemFromString(model.getDbPlatform().getName()));
			return (IContainer) modelClause;
		} else {
			// A null Container, such as Jackson returns for a JSON null literal, ends here.
			throw new ConversionException("Such model is not supported");
		}
	}
	
	public Container getDtoContainerFromJson(final File jsonFile, final DatabaseSystem system) throws IOException {
		final ObjectMapper mapper = ConvertorRegistry.getInstance().getObjectMapper(system);
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        
        // try-with-resources closes the reader even when binding fails.
        try (Reader reader = new FileReader(jsonFile)) {
			return mapper.readValue(reader, Container.class);
		}
	}

	public IContainer getModelFromJson(String containerAsJsonString) throws IOException, ConversionException {
		ObjectMapper mapper = ConvertorRegistry.getInstance().getObjectMapper(getDatabaseSystem(containerAsJsonString, CONTAINER_PLATFORM_NAME_NODE));
		// A system with no matching wrapper gives a null mapper, reported as corrupted JSON.
		if (mapper == null) {
			throw new IOException("Corrupted json.");
		}
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		Container model = mapper.readValue(containerAsJsonString, Container.class);
		return getModelFromDtoContainer(model);
	}

	public DatabaseSystem getDatabaseSystem(String containerAsJsonString, String platformNameNode) throws IOException {
		return getDatabaseSystem(JsonPath.parse(containerAsJsonString), platformNameNode);
	}
	
	public static DatabaseSystem getDatabaseSystem(File jsonFile, String platformNameNode) throws IOException {
		return getDatabaseSystem(JsonPath.parse(jsonFile), platformNameNode);
	}
	
	private static DatabaseSystem getDatabaseSystem(DocumentContext context, String platformNameNode) throws IOException {
		try {
			String databaseSystemName = context.read(platformNameNode, String.class);
			return DatabaseSystem.getDatabaseSystemFromString(databaseSystemName);
		} catch (Exception e) {
			IOException ioe = new IOException("Corrupted json.");
			ioe.initCause(e);
			throw ioe;
		}
	}

}
