package com.raldaro.toad.compare.config;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.raldaro.toad.compare.config.model.Configuration;
import com.raldaro.toad.util.logging.Logger;

import java.io.File;
import java.io.IOException;

/**
 * The class provides methods to work with configuration regarding storing and retrieving from storage.
 */
public class SettingsSerializer {
	
	/**
	 * The method is intended to store configuration as JSON in the given file.
	 * 
	 * @param configuration - is the configuration object to be stored.
	 * @param filePath - is the path of the file to write the configuration to.
	 * @return true in case if serialization is successfully done otherwise false.
	 */
	public static boolean store(Configuration configuration, String filePath) {
		// Root wrapping here pairs with the unwrapping in restore, so files written here can be
		// read back.
		ObjectMapper mapper = new ObjectMapper();
		mapper.configure(SerializationFeature.WRAP_ROOT_VALUE, true);
		mapper.configure(JsonGenerator.Feature.QUOTE_FIELD_NAMES, true);
		mapper.enable(SerializationFeature.INDENT_OUTPUT);
		try {
			mapper.writerWithDefaultPrettyPrinter().writeValue(new File(filePath), configuration);
		} catch (IOException e) {
			// Failures are logged and reported as false and are not rethrown.
			Logger.getLogger(SettingsSerializer.class).error(e);
			return false;
		}
		return true;
	}

	/**
	 * The method is intended to load configuration from the given JSON file.
	 * 
	 * @param file - is the file the configuration is read from.
	 * @return deserialized configuration, null in case if it could not be read.
	 */
	public static Configuration restore(File file) {
		ObjectMapper mapper = new ObjectMapper();
		// Expects the root name from Configuration's annotation, so the file must carry a root
		// element named settings.
		mapper.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, true);
		// Unquoted field names are accepted when reading, although store always writes quoted
		// names.
		mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
		Configuration configuration = null;
		try {
			// Any read or parse error leaves the result null.
			configuration = mapper.readValue(file, Configuration.class);
		} catch (IOException e) {
			Logger.getLogger(SettingsSerializer.class).error(e);
		}
		return configuration;
	}
}
