package com.raldaro.toad.qp5.compound;

import com.raldaro.toad.qp5.IToken;

/**
 * Alias compound statement for the easy handling of identifier aliasing 
 *
 */
public class Alias {
	
	public final IToken alias;
	public final IToken aliasedObject;

	public Alias(IToken alias, IToken aliased){
		this.alias         = alias;
		this.aliasedObject = aliased;
	}
	
	/**
	 * Determines the absolute offset of the aliased object.
	 * In case of table alias, this is the offset of the table name.
	 * @return offset start position
	 */
	public int aliasedOffset(){
		return aliasedObject.getOffset();
	}

	
	public String aliasValue(){
		return alias.getText();
	}

	public String toString(){
		return aliasedObject.getText();
	}

	public boolean equals(Object other){
		if ( !(other instanceof Alias)){
			return false;
		}
		// Equality needs both tokens to match, so the same alias on two different objects is two
		// distinct entries; a null token throws NullPointerException here.
		if (alias.equals(((Alias) other).alias) && aliasedObject.equals(((Alias) other).aliasedObject)){
			return true;
		}
		return false;
	}
	
	public int hashCode(){
		// TODO: check hashcodes
		return alias.hashCode() + aliasedObject.hashCode();
	}
	
}
