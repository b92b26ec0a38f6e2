/*
 * Routine contract, extended by the Pg function and procedure contracts. It adds an owner, oid and
 * comment, an optional language, and a cost and volatility that can be both read and set.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.model.ICommentable;
import com.raldaro.toad.model.ISqlRoutine;
import com.raldaro.toad.postgre.model.type.VolatilityType;

import java.util.Optional;

public interface IPgRoutine extends ISqlRoutine, IOidObject, ICommentable {

	public String getOwnerUserName();

	public Optional<String> getLanguagetype();
	public void setLanguageType(String languageType);

	public int getCost();
	public void setCost(int cost);

	public VolatilityType getVolatilityType();
	public void setVolatilityType(VolatilityType volatility);
}
