/*
 * Checks JSON handling with a mapper built from the registry's own serializers and deserializers.
 * One test writes a Metadata that has a dynamic property and inspects the raw JSON tree. It
 * confirms that the extra key sits at top level and that the creation date text parses back with
 * DATE_PATTERN. It then reads the JSON into a Metadata again and compares. The other test passes
 * JSON that lacks the platform node and expects an IOException whose message contains "Corrupted".
 */
package com.raldaro.toad.dbmodel.serialization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.raldaro.toad.dbmodel.serialization.dtos.Metadata;
import com.raldaro.toad.model.DatabaseSystem;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DtoJsonTest {

	/**
	 * A mapper set up as the dialect registries set theirs up.
	 */
	private static ObjectMapper mapper() {
		// An anonymous registry with no convertors or mappers. Only its serializer and
		// deserializer maps are used here, and MYSQL is a fixed answer that the abstract method
		// needs.
		AbstractConvertorRegistry registry = new AbstractConvertorRegistry() {
			public List<IDtoConvertor> getRegisteredConvertors() {
				return List.of();
			}

			public List<ObjectMapperWrapper> getObjectMappers() {
				return List.of();
			}

			public DatabaseSystem getSupportedSystem() {
				return DatabaseSystem.MYSQL;
			}
		};
		SimpleModule module = new SimpleModule();
		for (Map.Entry<Class<?>, JsonSerializer<?>> e : registry.getSerializers().entrySet()) {
			// Raw casts let each class and serializer pair be registered despite the wildcard
			// types, which the typed addSerializer would not accept at compile time.
			module.addSerializer((Class) e.getKey(), (JsonSerializer) e.getValue());
		}
		for (Map.Entry<Class<?>, JsonDeserializer<?>> e : registry.getDeserializers().entrySet()) {
			module.addDeserializer((Class) e.getKey(), (JsonDeserializer) e.getValue());
		}
		return new ObjectMapper().registerModule(module);
	}

	@Test
	void dynamicPropertiesAndDatesSurviveJson() throws Exception {
		Metadata metadata = new Metadata();
		metadata.setContainer("shop");
		metadata.getDynamicProperties().put("mappedBy", "team");

		String json = mapper().writeValueAsString(metadata);
		// A plain mapper reads the tree, so the checks see the JSON as written and not as the
		// custom deserializers would map it.
		JsonNode node = new ObjectMapper().readTree(json);
		// Dynamic properties sit beside the declared ones, and the date is the text the snapshot
		// import parses with DATE_PATTERN.
		assertEquals("team", node.get("mappedBy").asText());
		assertEquals(metadata.getCreationDate(), new SimpleDateFormat(AbstractConvertorRegistry.DATE_PATTERN).parse(node.get("creationDate").asText()));

		Metadata read = mapper().readValue(json, Metadata.class);
		assertEquals("shop", read.getContainer());
		assertEquals("team", read.getDynamicProperties().get("mappedBy"));
		assertEquals(metadata.getCreationDate(), read.getCreationDate());
	}

	@Test
	void jsonWithoutPlatformIsCorrupted() {
		IOException e = assertThrows(IOException.class,
				() -> com.raldaro.toad.dbmodel.serialization.JsonSerializer.getInstance().getDatabaseSystem("{\"metadata\":{}}", "$.dbPlatform.name"));
		assertTrue(e.getMessage().contains("Corrupted"));
	}
}
