/*
 * Builds a chain of named ModelDefinition levels linked child to parent. A static of* method
 * starts the root; each child method returns a new builder pointing back to the one it was called
 * on, which stays unchanged. build() recurses up the parent links, so
 * ofDatabase("db").schema("s").table("t").build() yields t, whose parent is s, whose parent is db.
 */
package com.raldaro.toad.model;

import com.raldaro.toad.qp5.model.ModelDefinition;

import java.util.Objects;

public class ModelDefinitionBuilder {

	private final String name;
	private ModelDefinitionBuilder parent;
	/**
	 * One or more types for this level; tableView stores both TABLE and VIEW.
	 */
	private final ModelType[] type;

	public static ModelDefinitionBuilder ofDatabase(final String name) {
		return new ModelDefinitionBuilder(name, ModelType.DATABASE);
	}

	public static ModelDefinitionBuilder ofSchema(final String name) {
		return new ModelDefinitionBuilder(name, ModelType.SCHEMA);
	}

	public static ModelDefinitionBuilder ofTable(final String name) {
		return new ModelDefinitionBuilder(name, ModelType.TABLE);
	}

	public static ModelDefinitionBuilder ofView(final String name) {
		return new ModelDefinitionBuilder(name, ModelType.VIEW);
	}

	private ModelDefinitionBuilder(final String name, final ModelType type) {
		this(name, new ModelType[] { type });
	}

	private ModelDefinitionBuilder(final String name, final ModelType type, final ModelDefinitionBuilder parent) {
		this(name, type);
		this.parent = parent;
	}

	/**
	 * A null name or type array throws NullPointerException; an empty type array is accepted and
	 * stored as given.
	 */
	public ModelDefinitionBuilder(final String name, final ModelType[] type) {
		Objects.requireNonNull(name);
		Objects.requireNonNull(type);
		this.name = name;
		this.type = type;
	}

	private ModelDefinitionBuilder(final String name, final ModelType[] type, final ModelDefinitionBuilder parent) {
		this(name, type);
		this.parent = parent;
	}

	/**
	 * Each call builds a new definition for every ancestor, so two builds give separate chains of
	 * the same shape.
	 */
	public ModelDefinition build() {
		if (parent != null) {
			return new ModelDefinition(name, type, parent.build());
		} else {
			return new ModelDefinition(name, type);
		}
	}

	public ModelDefinitionBuilder table(final String name) {
		return new ModelDefinitionBuilder(name, ModelType.TABLE, this);
	}

	public ModelDefinitionBuilder tableView(final String name) {
		return new ModelDefinitionBuilder(name, new ModelType[] {ModelType.TABLE, ModelType.VIEW}, this);
	}

	public ModelDefinitionBuilder view(final String name) {
		return new ModelDefinitionBuilder(name, ModelType.VIEW, this);
	}

	public ModelDefinitionBuilder function(final String name) {
		return new ModelDefinitionBuilder(name, ModelType.FUNCTION, this);
	}

	public ModelDefinitionBuilder procedure(final String name) {
		return new ModelDefinitionBuilder(name, ModelType.PROCEDURE, this);
	}

	public ModelDefinitionBuilder column(final String name) {
		return new ModelDefinitionBuilder(name, ModelType.COLUMN, this);
	}

	/**
	 * Behaves the same as queryable: the varargs become this level's type array, which may be
	 * empty.
	 */
	public ModelDefinitionBuilder object(final String name, final ModelType ... modelTypes) {
		return new ModelDefinitionBuilder(name, modelTypes, this);
	}

	public ModelDefinitionBuilder queryable(final String name, final ModelType ... modelTypes) {
		return new ModelDefinitionBuilder(name, modelTypes, this);
	}

	public ModelDefinitionBuilder schema(final String name) {
		return new ModelDefinitionBuilder(name, ModelType.SCHEMA, this);
	}
}
