/*
 * Checks two Redshift model rules in memory. Initializing a schema's tables attaches each column,
 * keyed as table.column, to the table it names. The Redshift loader factory serves the Redshift
 * platform and refuses others.
 */
package com.raldaro.toad.dbmodel.redshift;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreColumn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.PostgreTable;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre12Platform;
import com.raldaro.toad.dbmodel.redshift.impl.redshift.database.RedshiftDbModel;
import com.raldaro.toad.dbmodel.redshift.impl.redshift.loader.RedshiftLoaderProvider;
import com.raldaro.toad.dbmodel.redshift.impl.redshift.loader.RedshiftLoaderProviderFactory;
import com.raldaro.toad.dbmodel.redshift.platform.RedshiftPlatform;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The Redshift model: its schemas attach the columns to their tables, and only the Redshift
 * platform gets its loaders.
 */
class RedshiftModelTest {

	@Test
	void aRedshiftSchemaAttachesColumnsToTheirTables() {
		// A null connector suffices, as nothing here connects to a server.
		IPostgreContainer schema = (IPostgreContainer) new RedshiftDbModel(null).newContainer("public");
		schema.getTables().put("sales", new PostgreTable("sales", schema));
		schema.getColumns().put("sales.id", new PostgreColumn("id", schema, "sales", 1));
		// This column names a table gone that the schema does not hold, so it must not end up on
		// sales.
		schema.getColumns().put("gone.id", new PostgreColumn("id", schema, "gone", 1));

		// Attaching takes place in this call, after both the tables and the columns are in place.
		schema.getTables().initialize(true);

		// sales must hold exactly one column, id; the column keyed gone.id is not among them.
		assertEquals(List.of("id"), schema.getTables().get("sales").getColumns().stream().map(IObject::getName).collect(Collectors.toList()));
	}

	@Test
	void onlyTheRedshiftPlatformGetsRedshiftLoaders() {
		RedshiftLoaderProviderFactory factory = new RedshiftLoaderProviderFactory();
		assertInstanceOf(RedshiftLoaderProvider.class, factory.getLoaderProvider(RedshiftPlatform.getInstance()));
		// A PostgreSQL 12 platform is refused with UnsupportedOperationException rather than given
		// some default provider.
		assertThrows(UnsupportedOperationException.class, () -> factory.getLoaderProvider(Postgre12Platform.getInstance()));
	}
}
