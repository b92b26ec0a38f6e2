/*
 * Stores an editor part's input as a JSON string in the part's persisted state under "input" and
 * rebuilds it later through SerializationService. Besides a full restore, it can read the
 * connector and editor UUIDs straight from the stored JSON without deserializing. When the JSON
 * has a non-empty top-level "file" field, it looks for them under a nested "editorInput" object.
 * Failures are logged, and each UUID lookup falls back to new UUID(0, 0).
 */
package com.raldaro.toad.ui.util.io;

import com.raldaro.toad.ui.editor.IPartInput;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

@Creatable
@Singleton
public class PartInputPersistor {

	private static final Logger LOGGER = Logger.getLogger(PartInputPersistor.class);

	static final List<String> CONNECTOR_UUID_KEY = List.of("connectorUUID");
	static final List<String> EDITOR_ID_KEY = List.of("editorId");
	/**
	 * JSON paths for file inputs, e.g. ["editorInput", "connectorUUID"], reusing the top-level key
	 * names.
	 */
	static final List<String> FILE_INPUT_CONNECTOR_UUID_KEY = List.of("editorInput", CONNECTOR_UUID_KEY.iterator().next());
	static final List<String> FILE_INPUT_EDITOR_ID_KEY = List.of("editorInput", EDITOR_ID_KEY.iterator().next());

	public static final String PERSISTED_INPUT_KEY = "input";
	static final String FILE_ID_KEY = "file";

	@Inject
	private SerializationService serializationService;

	public void persistPartInput(MPart part, Serializable input) {
		String serializedInput;

		try {
			serializedInput = serializationService.serialize(input);
		} catch (IOException e) {
			LOGGER.error("Input serialization failed", e);
			return;
		}

		// Only a null input serializes to null, and the persisted state is then left as it was.
		if (serializedInput == null) {
			return;
		}

		part.getPersistedState().put(PERSISTED_INPUT_KEY, serializedInput);
	}

	@SuppressWarnings("restriction")
	public <T extends IPartInput> T restorePartInput(MPart part, Class<T> clazz, ClassLoader cl) {
		// An absent key, e.g. a part whose input was never persisted, yields null.
		final String serializedInput = part.getPersistedState().get(PERSISTED_INPUT_KEY);
		if (serializedInput == null) {
			return null;
		}

		T input;
		try {
			input = serializationService.deserialize(serializedInput, clazz, cl);
		} catch (IOException e) {
			LOGGER.error("Input deserialization failed", e);
			return null;
		}

		// Jackson builds the object outside the DI context, so its injected fields are filled from
		// the part's context here before it is returned.
		ContextInjectionFactory.inject(input, part.getContext());

		return input;
	}

	public UUID extractInputConnectorUUID(MPart part) {
		if (part == null) {
			return new UUID(0, 0);
		}

		final String serializedInput = getSerializedInput(part);
		if (serializedInput == null) {
			return new UUID(0, 0);
		}

		try {
			// e.g. {"file":"a.sql","editorInput":{"connectorUUID":"..."}} reads
			// editorInput.connectorUUID; without "file" the top-level connectorUUID is read.
			if (isFileInput(serializedInput)) {
				return extractField(serializedInput, FILE_INPUT_CONNECTOR_UUID_KEY);
			} else {
				return extractField(serializedInput, CONNECTOR_UUID_KEY);
			}
		} catch (IOException e) {
			LOGGER.error("Input's connector UUID extraction failed", e);
			return new UUID(0, 0);
		}
	}

	private String getSerializedInput(MPart part) {
		return part.getPersistedState()
				.get(PERSISTED_INPUT_KEY);
	}

	private boolean isFileInput(final String serializedInput) throws IOException {
		return !Str.isEmpty(serializationService.extractValue(serializedInput, FILE_ID_KEY));
	}

	public UUID extractInputEditorUUID(MPart part) {
		final String serializedInput = getSerializedInput(part);
		if (serializedInput == null) {
			return new UUID(0, 0);
		}

		try {
			if (isFileInput(serializedInput)) {
				return extractField(serializedInput, FILE_INPUT_EDITOR_ID_KEY);
			} else {
				return extractField(serializedInput, EDITOR_ID_KEY);
			}
		} catch (IOException e) {
			LOGGER.error("Input's editor UUID extraction failed", e);
			return new UUID(0, 0);
		}
	}

	private UUID extractField(final String serializedInput, final List<String> keys) throws IOException {
		final String uuidString = serializationService.extractValue(serializedInput, keys);
		// A missing or null field gives the zero UUID; a malformed string makes UUID.fromString
		// throw IllegalArgumentException, which is not caught here or by the callers.
		return !Str.isEmpty(uuidString) ? UUID.fromString(uuidString) : new UUID(0, 0);
	}

}
