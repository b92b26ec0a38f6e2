/*
 * Converts inputs to and from JSON with one shared Jackson ObjectMapper and reads single text
 * values from JSON by a key or a nested key path.
 */
package com.raldaro.toad.ui.util.io;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class SerializationService {

	private final ObjectMapper mapper = new ObjectMapper();

	public String serialize(Serializable input) throws JsonProcessingException {
		if (input == null) {
			return null;
		}

		return mapper.writeValueAsString(input);
	}

	public <T extends Serializable> T deserialize(String input, Class<T> clazz, ClassLoader cl) throws IOException {
		// Each call replaces the shared mapper's type factory so that classes resolve through the
		// caller's class loader, and the setting stays for later calls.
		final TypeFactory tf = TypeFactory.defaultInstance().withClassLoader(cl);
		mapper.setTypeFactory(tf);

		return mapper.readValue(input, clazz);
	}

	public String extractValue(String input, String key) throws IOException {
		JsonNode rootNode = mapper.readTree(input);
		JsonNode requiredNode = rootNode.path(key);
		// A missing or JSON null field yields "" through the default given to asText.
		return requiredNode.asText("");
	}

	public String extractValue(String input, List<String> keys) throws IOException {
		// An empty path returns "" before the input is parsed.
		if (keys.isEmpty()) {
			return "";
		}

		JsonNode rootNode = mapper.readTree(input);
		Iterator<String> keyIterator = keys.iterator();
		// path() never returns null, so a missing step just carries a missing node through to the
		// end.
		JsonNode requiredNode = rootNode.path(keyIterator.next());
		while (keyIterator.hasNext()) {
			requiredNode = requiredNode.path(keyIterator.next());
		}
		return requiredNode.asText("");
	}

}
