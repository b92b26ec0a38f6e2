/*
 * Identifies what a detail browser part shows: a connector UUID and a model definition, with those
 * two fields and a per-instance editor id serialized through Jackson. The editor id is a random
 * UUID made when the object is created, so two inputs for the same object still report different
 * ids. Name and tooltip are both the model definition's name and are excluded from JSON.
 */
package com.raldaro.toad.ui.detailbrowser;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.editor.IPartInput;

import java.util.Objects;
import java.util.UUID;

public class DetailBrowserInput implements IPartInput
{
	private static final long serialVersionUID = -5513169479013238671L;

	@JsonProperty("connectorUUID")
	private UUID connectorUUID;
	@JsonProperty("editorId")
	private final UUID editorId = UUID.randomUUID();
	@JsonProperty("modelDefinition")
	private ModelDefinition modelDefinition;

	/**
	 * Both arguments are required; a null connector UUID or model definition throws
	 * NullPointerException before any field is set.
	 */
	private DetailBrowserInput(UUID connectorUUID, ModelDefinition modelDefinition)
	{
		super();
		Objects.requireNonNull(connectorUUID);
		Objects.requireNonNull(modelDefinition);
		this.connectorUUID = connectorUUID;
		this.modelDefinition = modelDefinition;
	}
	
	public static DetailBrowserInput build(UUID connectorUUID, ModelDefinition modelDefinition)
	{
		return new DetailBrowserInput(connectorUUID, modelDefinition);
	}

	/**
	 * Used by Jackson to create an empty instance; connectorUUID and modelDefinition stay null
	 * until deserialization fills them, and getName would throw until then.
	 */
	@JsonCreator
	DetailBrowserInput()
	{
		super();
	}

	public UUID getConnectorUUID()
	{
		return connectorUUID;
	}

	public ModelDefinition getModelDefinition()
	{
		return modelDefinition;
	}

	@JsonIgnore
	@Override
	public String getEditorId()
	{
		return editorId.toString();
	}

	@JsonIgnore
	@Override
	public String getName()
	{
		return modelDefinition.getName();
	}

	@JsonIgnore
	@Override
	public String getToolTip()
	{
		return modelDefinition.getName();
	}

}
