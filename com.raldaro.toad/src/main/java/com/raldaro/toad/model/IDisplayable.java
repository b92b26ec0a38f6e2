package com.raldaro.toad.model;

/*******************************************************************************
 * The IDisplayable to get a user readable name for a model.
 *
 * For example:
 * <ul>
 * <li> Oracle Functions/Procedures:
 * <blockquote><code>
 * FUNCTION bb.testfct(Ganzzahl as Number, NummerstringNummerMitBuchsta as Number, NummerMitNotZwei as VARCHAR2) return
 * bb.Bubbson
 * </code></blockquote>
 * </li>
 * <li> Oracle Table Columns:
 * <blockquote><code>
 * bb.test.Nummer as Number
 * </code></blockquote>
 * </li>
 * <li> MySql Functions/Procedures:
 * <blockquote><code>
 * FUNCTION test.testfct(Ganzzahl as smallint, NummerstringNummerMitBuchsta as smallint, NummerMitNotZwei as char) return
 * int
 * </code></blockquote>
 * </li>
 * <li> MySql Table Columns:
 * <blockquote><code>
 * test.test.Nummer as smallint
 * </code></blockquote>
 *
 *******************************************************************************/
public interface IDisplayable
{
	/**
	 * Gets the display name as a unified pattern:
	 * scope.owner.name
	 */
	public String getDisplayName();
}
