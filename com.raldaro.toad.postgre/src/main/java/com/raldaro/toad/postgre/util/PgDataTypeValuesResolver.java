/*
 * Lists the allowed values of a column data type. Only user-defined enum types yield values, and
 * every other type gives an empty list. The enum is looked up through the model finder by its name
 * under its parent schema. If it is missing, the schema's enum collection is reloaded and the
 * lookup is tried once more.
 */
package com.raldaro.toad.postgre.util;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelDefinitionBuilder;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.search.IModelFinder;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.IUserSqlDataType;
import com.raldaro.toad.postgre.model.PgEnum;
import com.raldaro.toad.qp5.model.ModelDefinition;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public class PgDataTypeValuesResolver {

	private final DbDataType dataType;
	private final IModelFinder modelFinder;

	public PgDataTypeValuesResolver(DbDataType dataType, IModelFinder modelFinder) {
		super();
		this.dataType = dataType;
		this.modelFinder = modelFinder;
	}

	public List<String> getDataTypeValues() {
		if(dataType instanceof IUserSqlDataType) {
			return getEnumDataTypeValues((IUserSqlDataType)dataType, modelFinder);
		} 
		return Collections.emptyList();
	}
	
	/**
	 * Reloads only when the schema itself is found; otherwise it does nothing, and the retry then
	 * returns an empty list.
	 */
	private void reloadEnumTypes(IModelFinder finder, ModelDefinition enumRootModelDefinition) {
		Optional<IDbo> optional = finder.find(enumRootModelDefinition, true);
		if(optional.isPresent()){
			optional.get().getCollection(ModelType.ENUM).load(LoadType.RELOAD);
		}
	}

	private List<String> getEnumDataTypeValues(IUserSqlDataType dataType, IModelFinder finder) {
		if(dataType.isEnum()) {
			// The type's parent name serves as the schema definition, and the enum definition is
			// nested under it.
			ModelDefinition enumRootModelDefinition = ModelDefinitionBuilder.ofSchema(dataType.getParentName()).build();
			ModelDefinition enumModelDefinition = new ModelDefinition(dataType.getName(), ModelType.ENUM, enumRootModelDefinition);
			
			// A found object that is not a PgEnum maps to an empty list, so the reload fallback is
			// skipped for it.
			Function<IDbo, List<String>> enumMapper = dbo -> getValues(dbo);
			
			// if the enum is not found, reload the schema's enum types and retry once
			return finder
					.find(enumModelDefinition, true)
					.map(enumMapper)
					.orElseGet(
							() -> {
							reloadEnumTypes(finder, enumRootModelDefinition);
							return finder
								.find(enumModelDefinition, true)
								.map(enumMapper)
								.orElse(Collections.emptyList());
							});
										
		} else {
			return Collections.emptyList();
		}
	}
	
	private List<String> getValues(IDbo dbo) {
		if(dbo instanceof PgEnum) {
			return ((PgEnum)dbo).getValues();
		} else {
			return Collections.emptyList();
		}
	}
	
}
