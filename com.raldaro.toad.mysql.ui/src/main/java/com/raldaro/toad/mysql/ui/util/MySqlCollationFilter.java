/*
 * Selects, from the connector model's collation collection, the collations whose charset equals a
 * given charset name, so a collation choice can follow the chosen charset.
 */
package com.raldaro.toad.mysql.ui.util;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.model.MySqlCollation;

import java.util.List;
import java.util.stream.Collectors;

public class MySqlCollationFilter {
	private final IConnector connector;

	public MySqlCollationFilter(IConnector connector){
		this.connector = connector;
	}

	public List<MySqlCollation> filter(String charsetFilter){
		IDboCollection<MySqlCollation> collations = connector.getModel().getCollection(ModelType.COLLATION);

		// Each item's charset is compared with equals, so a null filter matches nothing and an
		// empty list is returned when no item matches.
		List<MySqlCollation> filteredStatements = collations.getModels().stream().filter(item -> item.getCharset().equals(charsetFilter)).collect(Collectors.toList());

		return filteredStatements;
	}
}
