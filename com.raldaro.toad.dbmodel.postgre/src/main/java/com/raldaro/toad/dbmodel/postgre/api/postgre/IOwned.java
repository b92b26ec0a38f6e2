/*
 * Lets a model object report and change the name of its owner.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre;

import java.util.Optional;

public interface IOwned
{

	public Optional<String> getOwner();

	public void setOwner(String value);

}
