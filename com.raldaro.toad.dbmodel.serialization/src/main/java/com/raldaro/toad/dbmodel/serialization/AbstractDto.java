package com.raldaro.toad.dbmodel.serialization;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of every DTO. The model's dynamic properties travel as extra JSON properties of the object
 * they belong to, and unknown properties read from JSON land there too.
 */
public abstract class AbstractDto implements IDto {

	private Map<String, Object> dynamicProperties = new HashMap<String, Object>();

	@JsonAnyGetter
	public Map<String, Object> getDynamicProperties() {
		return dynamicProperties;
	}

	/**
	 * Stores the given map itself, not a copy, and may leave the field null.
	 */
	public void setDynamicProperties(Map<String, Object> dynamicProperties) {
		this.dynamicProperties = dynamicProperties;
	}

	@JsonAnySetter
	public void setDynamicProperty(String name, Object value) {
		// Needed after setDynamicProperties(null); a repeated name replaces the earlier value.
		if (dynamicProperties == null) {
			dynamicProperties = new HashMap<String, Object>();
		}
		dynamicProperties.put(name, value);
	}
}
