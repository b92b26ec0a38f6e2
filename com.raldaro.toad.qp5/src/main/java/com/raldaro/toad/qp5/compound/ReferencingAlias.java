/*
 * Extends an alias with a default flag and a kind (OLD, NEW or PARENT) that can be set directly or
 * parsed from text.
 */
package com.raldaro.toad.qp5.compound;

import com.raldaro.toad.qp5.IToken;

/**
 * ReferencingAlias represents an alias statement, that can be pl/sql specific.
 * (REFERENCING OLD AS NEW FOR EACH ROW)
 *
 */
public class ReferencingAlias extends Alias {
	
	public enum ReferencingAliasType{
		OLD, NEW, PARENT, UNKNOWN;

		public static ReferencingAliasType getType(String text) {
			// Matching ignores case and an optional leading colon, so ":new" gives NEW and
			// anything else gives UNKNOWN; null text throws here.
			String t = text.toUpperCase();
			if ( t.equals("OLD") || t.equals(":OLD")){
				return OLD;
			}
			if ( t.equals("NEW") || t.equals(":NEW")){
				return NEW;
			}
			if ( t.equals("PARENT") || t.equals(":PARENT")){
				return PARENT;
			}
			return ReferencingAlias.ReferencingAliasType.UNKNOWN;
		}
	}
	
	private final boolean isDefault;
	/**
	 * Stays UNKNOWN until one of the setType overloads is called.
	 */
	private ReferencingAliasType type = ReferencingAliasType.UNKNOWN;

	public ReferencingAlias(IToken alias, IToken aliased, boolean isDefault){
		super(alias, aliased);
		this.isDefault = isDefault;
	}

	public void setType(ReferencingAliasType type) {
		this.type = type;
	}

	public ReferencingAliasType getType() {
		return type;
	}

	public void setType(String text) {
		setType(ReferencingAliasType.getType(text));
	}

	public boolean isDefault(){
		return isDefault;
	}
	
}
