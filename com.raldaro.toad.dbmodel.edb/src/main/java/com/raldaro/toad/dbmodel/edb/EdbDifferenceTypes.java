/*
 * Extends the inherited set of difference types with synonym kinds and a procedure-name kind, so
 * comparisons of EDB models can report those changes too. getDifferenceTypes joins the parent's
 * array with the local one, and the per-type overload filters that joined result.
 */
package com.raldaro.toad.dbmodel.edb;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.postgre.PostgreDifferenceTypes;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class EdbDifferenceTypes extends PostgreDifferenceTypes {

	private static final DifferenceType[] diffTypes = {
			DifferenceType.SYNONYM_NAME,
			DifferenceType.SYNONYM_OBJECT_SCHEMA_NAME,
			DifferenceType.SYNONYM_OBJECT_NAME,
			DifferenceType.SYNONYM_DBLINK,
			DifferenceType.SYNONYM_PUBLIC,
			DifferenceType.PROCEDURE_NAME };

	@Override
	public DifferenceType[] getDifferenceTypes() {
		List<DifferenceType> list = new ArrayList<>();
		// Parent entries come first, so the result lists the parent's types and then the local
		// ones.
		list.addAll(Stream.of(super.getDifferenceTypes()).collect(Collectors.toList()));
		list.addAll(Stream.of(diffTypes).collect(Collectors.toList()));
		return list.toArray(new DifferenceType[0]);
	}

	/**
	 * Keeps entries whose getType is the same constant as the argument; a type with no entries
	 * yields an empty array.
	 */
	public DifferenceType[] getDifferenceTypes(DatabaseObjectType type) {
		return Arrays.asList(getDifferenceTypes()).stream().filter(x -> x.getType() == type).collect(Collectors.toList()).toArray(new DifferenceType[0]);
	}

	public DatabaseSystem getSystem() {
		return DatabaseSystem.EDB;
	}
}
