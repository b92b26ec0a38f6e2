/*
 * Visitor over model objects that exposes a name used for comparisons.
 */
package com.raldaro.toad.dbmodel.platform;

import com.raldaro.toad.dbmodel.api.ICObjectVisitor;

public interface ICompareNameVisitor extends ICObjectVisitor
{
	String getName();
}
