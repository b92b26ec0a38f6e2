/*
 * Declares the PostgreSQL entry point for creating object builders. Each method takes the
 * identifying data for one kind of database object and returns a builder on which further settings
 * are chained before build() is called. Every method except indexColumn also takes an IContainer
 * as parent, owner or table. Extending IDboBuilderFactory means a caller holding this type gets
 * the generic creators as well as these PostgreSQL ones.
 */
package com.raldaro.toad.dbmodel.postgre.api.builder;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.platform.creator.IDboBuilderFactory;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregateParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunctionReturn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttribute;

import java.util.List;
import java.util.Set;
import java.util.SortedSet;

public interface IPostgreBuilderFactory extends IDboBuilderFactory {

	/**
	 * Argument order is not uniform: procedure, table, foreignTable, view, sequence and typeBase
	 * take the name first, while most other methods take the container first.
	 */
	IPostgreProcedureBuilder procedure(String name, IContainer parent, String language);

	IPostgreFunctionBuilder function(IContainer parent, String name, IPostgreFunctionReturn returnType);

	IPostgreTableBuilder table(String name, IContainer parent);

	IPostgreForeignTableBuilder foreignTable(String name, IContainer parent);

	IPostgreViewBuilder view(String name, IContainer parent, String definition);

	IPostgreTriggerBuilder trigger(IContainer owner, String name, String event);

	IPostgreIndexBuilder index(IContainer table, String name, String indexMethod);

	/**
	 * Takes no container, so the resulting column is tied to no index here; it can be passed to
	 * IPostgreIndexBuilder.addIndexColumn once built.
	 */
	IPostgreIndexColumnBuilder indexColumn(int position, String name, String expression);

	IPostgreForeignKeyConstraintBuilder fk(IContainer owner, String name, String table, List<String> fields,
			String referedTable, String referedTableSchema, List<String> referedFields);

	IPostgrePrimaryKeyConstraintBuilder pk(IContainer owner, String name, String table);

	IPostgreUniqueConstraintBuilder unique(IContainer owner, String name, String table);

	IPostgreCheckConstraintBuilder check(IContainer owner, String name, String table);

	IPostgreCollationBuilder collation(IContainer parent, String name, String lcCollate, String lcCType);

	/**
	 * The parameters arrive as a SortedSet, so their order is fixed by the set's ordering.
	 */
	IPostgreAggregateBuilder aggregate(IContainer parent, String name, String sfunc, String stype,
			SortedSet<IPostgreAggregateParameter> aggregateParameters);

	IPostgreMaterializedViewBuilder mView(IContainer owner, String name, String rule);

	IPostgreDomainBuilder domain(IContainer parent, String name, IPostgreDataType baseType);

	IPostgreSequenceBuilder sequence(String name, IContainer parent);

	IPostgreBaseTypeBuilder typeBase(String name, IContainer parent, String input, String output);

	IPostgreCompositeTypeBuilder typeComposite(IContainer parent, String name, Set<ICompositeTypeAttribute> attributes);

	IPostgreEnumeratedTypeBuilder typeEnum(IContainer parent, String name);

	IPostgreColumnBuilder column(IContainer table, String name, String viewDefinition, int position);

}
