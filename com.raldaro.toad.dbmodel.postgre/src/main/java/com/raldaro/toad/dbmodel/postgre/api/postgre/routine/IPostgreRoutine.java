/*
 * Models a function or procedure through its ordered parameters, security mode, configuration
 * parameters and owner, with optional traits such as language, strictness or cost attached as
 * extensions.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.routine;

import com.raldaro.toad.dbmodel.postgre.api.postgre.IProceduralSqlObject;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.ConfigurationParameter;

import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;

/**
 * A routine interface to support Postgre SQL constructs.
 *
 */
public interface IPostgreRoutine extends IProceduralSqlObject {
	
	public SortedSet<IPostgreRoutineParameter> getParameters();
	public SqlSecurity getSecurity();

	public Set<ConfigurationParameter> getConfigurationParameters();
	
	public void addExtension(IRoutineExtension extension);
	public Set<IRoutineExtension> getExtensions();
	/**
	 * Extensions are fetched and removed by class, so callers name the trait type, for example
	 * IPostgreStrictRoutine.class.
	 */
	public <T extends IRoutineExtension> Optional<T> getExtension(Class<T> extension);
	public void removeExtension(Class<? extends IRoutineExtension> extension);

	@Override
	public IPostgreRoutine getCopy();
	
	public String getOwner();
	public void setOwner(String name);
}
