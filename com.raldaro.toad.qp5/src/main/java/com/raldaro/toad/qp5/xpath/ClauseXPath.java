/*
 * Builds one //NAME path for each ClauseCategory constant, each under that constant's id.
 */
package com.raldaro.toad.qp5.xpath;

import com.raldaro.toad.qp5.clauses.ClauseCategory;

import java.util.List;

public class ClauseXPath {
	
	public static List<CategorizedXPath> getXPaths(){
		return CategorizedXPath.getXPaths(ClauseCategory.values());
	}
}
