/*
 * Loads the shell types of one parent container. loadObjects prepares the collection and runs the
 * query filtered on t.typname with the parent's name. getType turns each row into a
 * PostgreShellType carrying only a name, the parent, an owner and a comment, which is then stored
 * under the key getKey gives it.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreShellType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.type.PostgreShellType;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.MetadataDataset;

import java.sql.SQLException;

public class Postgre94ShellTypeLoader extends PostgreContainedDboLoader<IPostgreShellType> {

	private static final long serialVersionUID = -8789537969987665664L;
	private static final String QUERY_ID = "SHELL_TYPES_94";
	
	@Override
	public void loadObjects(ContainedDbCollection<IPostgreShellType> containedDbCollection) throws Exception {
	    this.prepareCollection(containedDbCollection);
	    
	    IExecutable executable = this.getFilteredSqlCommand(QUERY_ID, containedDbCollection.getDbModel().getConnector(), 
	    		"t.typname", this.getParent(containedDbCollection).getName());
	    MetadataDataset resultSet = this.fetchMetadata(containedDbCollection.getDbModel().getConnector(), executable, this.getParent(containedDbCollection).getName());
	    while (resultSet.next()) {
	    	// A null from getType is skipped, so only created types are put in the collection.
	    	IPostgreShellType data = this.getType(resultSet, containedDbCollection);
	    	if (data != null) {
	    		containedDbCollection.put(this.getKey(data, containedDbCollection), data);
	    	}
	    }
	}
	
	/**
	 * No type attributes are read beyond name, owner and comment, so the row needs only those
	 * three columns.
	 */
	private IPostgreShellType getType(MetadataDataset rs, ContainedDbCollection<IPostgreShellType> list) throws SQLException {
	    String name = LoaderHelper.getString(rs, "typname");
	    String owner = LoaderHelper.getString(rs, "owner");
	    String comment = LoaderHelper.getString(rs, "comment");
	    
	    PostgreShellType data = new PostgreShellType(name, this.getParent(list));
	    data.setOwner(owner);
	    data.setComment(comment);
	    
	    return data;
	}
	
}
