/*
 * Marks a clause as a categorized token container with a position and text.
 */
package com.raldaro.toad.qp5;

public interface IClause extends ICategorizedContainer {}
