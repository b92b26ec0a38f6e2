/*
 * Holds the in-memory model of a MariaDB server: a container collection and a user collection,
 * plus six privilege collections tied to the users. The constructor passes this model to every
 * collection, then registers the privilege collections as dependents of the users collection and
 * gives it a user initializer. Getters return the live collections, and five of the privilege
 * collections can be replaced through setters after construction. getCollection maps an object
 * type to the container or user collection and rejects every other type.
 */
package com.raldaro.toad.dbmodel.maria.impl.maria.database;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.DbModel;
import com.raldaro.toad.dbmodel.impl.loader.initializer.AbstractDbModelInitializer;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaContainer;
import com.raldaro.toad.dbmodel.maria.api.maria.IMariaDbModel;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaColumnPrivilegeCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaContainerCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaDbPrivilegeCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaProxyPrivilegeCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaRoutinePrivilegeCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaTablePrivilegeCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaUserCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.collections.MariaUserPrivilegeCollection;
import com.raldaro.toad.dbmodel.maria.impl.maria.loader.initializer.MariaUserInitializer;

/**
 * Abstract base class for representing a MariaDB model
 */
public abstract class MariaDbModel extends DbModel implements IMariaDbModel {

	private static final long serialVersionUID = 7637073600684998090L;
	
	private final MariaContainerCollection containers;
	private final MariaUserCollection users;
	/**
	 * Unlike containers, users and proxy privileges, this field and the next three are not final,
	 * so their setters can swap them after construction.
	 */
	private MariaUserPrivilegeCollection userPrivileges;
	private MariaDbPrivilegeCollection dbPrivileges;
	private MariaTablePrivilegeCollection tablePrivileges;
	private MariaColumnPrivilegeCollection columnPrivileges;
	private MariaRoutinePrivilegeCollection routinePrivileges;
	private final MariaProxyPrivilegeCollection proxyPrivileges;

	/**
	 * Constructs an instance of the model
	 * @param className - container class name 
	 * @param connector - connector implementation
	 */
	public MariaDbModel(final String className, final IConnector connector) {
		// The base model must be built first, because every collection below receives this model
		// as its owner.
		super(className, connector);
		this.containers = new MariaContainerCollection(this);
		// All six privilege collections must exist before the users collection is wired, because
		// the dependents array below reads these fields and would otherwise hold nulls.
		this.userPrivileges = new MariaUserPrivilegeCollection(this);
		this.dbPrivileges = new MariaDbPrivilegeCollection(this);
		this.tablePrivileges = new MariaTablePrivilegeCollection(this);
		this.columnPrivileges = new MariaColumnPrivilegeCollection(this);
		this.routinePrivileges = new MariaRoutinePrivilegeCollection(this);
		this.proxyPrivileges = new MariaProxyPrivilegeCollection(this);

		// Created last so it can be linked to the privilege collections already assigned above.
		this.users = new MariaUserCollection(this);
		// The array captures the privilege collection instances present at this moment; a later
		// setter call changes only the model's field, not the instance registered here as a user
		// dependent.
		this.users.setDependentCollections(new DbCollection<?>[] {
				this.userPrivileges, this.dbPrivileges, this.tablePrivileges,
				this.columnPrivileges, this.routinePrivileges, this.proxyPrivileges });
		// The users collection gets exactly one initializer, for MariaDB users; the privilege
		// collections get none here.
		this.users.setDbModelInitializers(new AbstractDbModelInitializer[] {
				new MariaUserInitializer() });

	}
	
	/* (non-Javadoc)
	 * @see com.raldaro.toad.dbmodel.maria.api.maria.IMariaDbModel#getContainers()
	 */
	@Override
	public DbCollection<IMariaContainer> getContainers() {
		// Returned as the generic collection type declared by the interface, although the field is
		// the MariaDB-specific subclass.
		return this.containers;
	}
	
	/* (non-Javadoc)
	 * @see com.raldaro.toad.dbmodel.maria.api.maria.IMariaDbModel#getUsers()
	 */
	@Override
	public MariaUserCollection getUsers() {
		return this.users;
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.dbmodel.maria.api.maria.IMariaDbModel#getUserPrivileges()
	 */
	@Override
	public MariaUserPrivilegeCollection getUserPrivileges() {
		return this.userPrivileges;
	}

	/**
	 * Sets the user privileges
	 * @param userPrivileges - a user privilege collection
	 */
	public void setUserPrivileges(final MariaUserPrivilegeCollection userPrivileges) {
		// Replaces only this field; the users collection keeps the instance it was given at
		// construction, so code that walks user dependents will not see this new collection.
		this.userPrivileges = userPrivileges;
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.dbmodel.maria.api.maria.IMariaDbModel#getDbPrivileges()
	 */
	@Override
	public MariaDbPrivilegeCollection getDbPrivileges() {
		return this.dbPrivileges;
	}

	/**
	 * Sets the db privileges
	 * @param dbPrivileges - the db privilege collection
	 */
	public void setDbPrivileges(final MariaDbPrivilegeCollection dbPrivileges) {
		this.dbPrivileges = dbPrivileges;
	}
	
	/* (non-Javadoc)
	 * @see com.raldaro.toad.dbmodel.maria.api.maria.IMariaDbModel#getTablePrivileges()
	 */
	@Override
	public MariaTablePrivilegeCollection getTablePrivileges() {
		return this.tablePrivileges;
	}

	/**
	 * Sets the table privileges
	 * @param tablePrivileges - a table privilege collection
	 */
	public void setTablePrivileges(final MariaTablePrivilegeCollection tablePrivileges) {
		this.tablePrivileges = tablePrivileges;
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.dbmodel.maria.api.maria.IMariaDbModel#getColumnPrivileges()
	 */
	@Override
	public MariaColumnPrivilegeCollection getColumnPrivileges() {
		return this.columnPrivileges;
	}

	/**
	 * Sets the column privileges
	 * @param columnPrivileges - the column privilege collection
	 */
	public void setColumnPrivileges(final MariaColumnPrivilegeCollection columnPrivileges) {
		this.columnPrivileges = columnPrivileges;
	}
	
	/* (non-Javadoc)
	 * @see com.raldaro.toad.dbmodel.maria.api.maria.IMariaDbModel#getRoutinePrivileges()
	 */
	@Override
	public MariaRoutinePrivilegeCollection getRoutinePrivileges() {
		return this.routinePrivileges;
	}

	/**
	 * Sets the routine privileges
	 * @param routinePrivileges - the routine privilege collection
	 */
	public void setRoutinePrivileges(final MariaRoutinePrivilegeCollection routinePrivileges) {
		this.routinePrivileges = routinePrivileges;
	}

	/* (non-Javadoc)
	 * @see com.raldaro.toad.dbmodel.maria.api.maria.IMariaDbModel#getProxyPrivileges()
	 */
	@Override
	public MariaProxyPrivilegeCollection getProxyPrivileges() {
		// Proxy privileges are final and have no setter, so this always returns the instance built
		// in the constructor.
		return this.proxyPrivileges;
	}

	/**
	 * Returns the collection holding objects of the given type
	 * @param type - the database object type
	 */
	public DbCollection<?> getCollection(final DatabaseObjectType type) {
		// Checked before the switch, because switching on a null enum would throw a
		// NullPointerException instead of this clearer argument error.
		if (type == null) {
			throw new IllegalArgumentException("Null type");
		}
		
		// Only two types have a collection here; for example, CONTAINER returns the containers
		// field and USER returns the users field.
		switch (type) {
			case CONTAINER:
				return getContainers();
			case USER:
				return getUsers();
			default:
					// Any other type ends here, even if this model holds a collection for it, so
					// callers need the specific getters for privilege collections.
					throw new IllegalArgumentException("No such collection for the object");
		}
	}

}
