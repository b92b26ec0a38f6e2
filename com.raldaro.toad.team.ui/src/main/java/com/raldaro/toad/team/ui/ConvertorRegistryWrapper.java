/*
 * Produces an object's script by converting it with the convertor registry for the object's
 * database system and serializing the result to JSON with the supplied writer.
 */
package com.raldaro.toad.team.ui;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.serialization.ConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;

class ConvertorRegistryWrapper implements IModelScriptCreator {

	private final ObjectWriter writer;

	public ConvertorRegistryWrapper(ObjectWriter writer) {
		this.writer = writer;
	}

	@Override
	public String getScript(IContainedObject object) throws ScriptCreationException {
		try {
			return writer.writeValueAsString(ConvertorRegistry.getInstance().convert(object,
					object.getDbModel().getPlatform().getDbSystem()));
		} catch (JsonProcessingException | ConversionException e) {
			throw new ScriptCreationException(e);
		}
	}
}
