/*
 * Loads the list of databases by running the "DATABASES_95" metadata query and turning each result
 * row into a PostgreDatabase stored by name. The owner, encoding, collation, ctype, comment,
 * tablespace, connection limit, and template and allow-connection flags all come from named
 * columns of the row.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader;

import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.IPostgreDatabase;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreDatabase;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.AbstractPostgreDbLoader;
import com.raldaro.toad.execution.dataset.MetadataDataset;

public class Postgre95DatabaseLoader extends AbstractPostgreDbLoader<IPostgreDatabase> {
	 
	private static final long serialVersionUID = -3259431460055284398L;
	
	public void loadObjects(DbCollection<IPostgreDatabase> dbkDatabases) throws Exception  {
		 // The target collection is prepared before any rows are added.
		 prepareCollection(dbkDatabases);
		 MetadataDataset metadataDataset = fetchMetadata(dbkDatabases.getDbModel().getConnector(),
					getSqlCommand("DATABASES_95", dbkDatabases.getDbModel().getConnector()));
			while(metadataDataset.next()) {
				PostgreDatabase dbkDatabase = new PostgreDatabase(metadataDataset.getString("datname"), dbkDatabases.getDbModel());
				dbkDatabase.setOwner(metadataDataset.getString("owner"));
				dbkDatabase.setEnoding(metadataDataset.getString("encodingname"));
				dbkDatabase.setCollation(metadataDataset.getString("datcollate"));
				dbkDatabase.setChartype(metadataDataset.getString("datctype"));
				dbkDatabase.setComment(metadataDataset.getString("comment"));
				dbkDatabase.setTablespace(metadataDataset.getString("tablespace_name"));
				dbkDatabase.setConnectionLimit(metadataDataset.getInt("datconnlimit"));
				// Boolean.parseBoolean returns true only for "true" in any letter case, so a value
				// such as "t" becomes false; this applies to both flags.
				dbkDatabase.setIstemplate(Boolean.parseBoolean(metadataDataset.getString("datistemplate")));
				dbkDatabase.setAllowconn(Boolean.parseBoolean(metadataDataset.getString("datallowconn")));
				dbkDatabases.put(dbkDatabase.getName(), dbkDatabase);
			}
	}
}
