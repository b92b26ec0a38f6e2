package com.raldaro.toad.team.client.dbmodel;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.dtos.Event;
import com.raldaro.toad.dbmodel.serialization.dtos.Function;
import com.raldaro.toad.dbmodel.serialization.dtos.Index;
import com.raldaro.toad.dbmodel.serialization.dtos.Procedure;
import com.raldaro.toad.dbmodel.serialization.dtos.Table;
import com.raldaro.toad.dbmodel.serialization.dtos.Trigger;
import com.raldaro.toad.dbmodel.serialization.dtos.View;
import com.raldaro.toad.team.client.RepositoryException;

import org.eclipse.osgi.util.NLS;

/**
 * Provides Dto classes for repository object type.
 */
public class DtoClassProvider {
	
	/**
	 * Instances come only from this factory method because the constructor is private.
	 */
	public static DtoClassProvider create() {
		return new DtoClassProvider();
	}
	private DtoClassProvider() {
		
	}

	/**
	 * Returns Dto class for repository object type.
	 * @param type the repository object type
	 * @return {@code Dto} class
	 * @throws RepositoryException if no Dto class exists for the type
	 */
	public Class<? extends IDto> getClass(DatabaseObjectType type)
			throws RepositoryException {
		// A null type throws NullPointerException from the switch, not RepositoryException.
		switch (type) {
		case EVENT:
			return Event.class;
		case FUNCTION:
			return Function.class;
		case INDEX:
			return Index.class;
		case PROCEDURE:
			return Procedure.class;
		case TABLE:
			return Table.class;
		case TRIGGER:
			return Trigger.class;
		case VIEW:
			return View.class;
		// Any type without a listed Dto class, including types added to the enum later, fails here
		// instead of returning null.
		default:
			throw new RepositoryException(NLS.bind(
					"No Dto class found for {0} object type.", type.name()));
		}
	}
	
}
