/*
 * Creates model definition builders for MySQL. A container name becomes a database builder, and a
 * queryable identifier becomes either a standalone builder or one nested under its schema's
 * database. The single instance is kept in a nested holder class, so it is created on the first
 * call to getInstance.
 */
package com.raldaro.toad.mysql.core;

import com.raldaro.toad.model.ModelDefinitionBuilder;
import com.raldaro.toad.model.QueryableIdentifier;
import com.raldaro.toad.registry.IModelDefinitionBuilderFactory;

public class MySqlModelDefinitionBuilderFactory implements IModelDefinitionBuilderFactory
{
	public static MySqlModelDefinitionBuilderFactory getInstance()
	{
		return LazyHolder.INSTANCE;
	}
	
	private static class LazyHolder
	{
		private static final MySqlModelDefinitionBuilderFactory INSTANCE = new MySqlModelDefinitionBuilderFactory(); 
	}
	
	private MySqlModelDefinitionBuilderFactory()
	{}


	@Override
	public ModelDefinitionBuilder ofContainer(String containerName)
	{
		return ModelDefinitionBuilder.ofDatabase(containerName);
	}

	@Override
	public ModelDefinitionBuilder ofQueryable(QueryableIdentifier identifier)
	{
		// With an empty schema name the builder has no database parent. Otherwise the schema is
		// used as the database: schema "shop" and name "orders" give database shop holding
		// queryable orders.
		if (identifier.getSchemaName().isEmpty())
			return new ModelDefinitionBuilder(identifier.getQueryableName(), getQueryableTypes());
		else
			return ofContainer(identifier.getSchemaName()).queryable(identifier.getQueryableName(), getQueryableTypes());
	}
}
