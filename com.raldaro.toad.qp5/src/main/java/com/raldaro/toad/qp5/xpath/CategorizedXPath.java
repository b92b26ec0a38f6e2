/*
 * Holds an XPath string together with the category whose id getId reports, so callers can compile
 * the path under that id.
 */
package com.raldaro.toad.qp5.xpath;

import com.raldaro.toad.model.ICategory;

import java.util.ArrayList;
import java.util.List;

public class CategorizedXPath {
	private final String expression;
	private final ICategory category;
	
	static List<CategorizedXPath> getXPaths(ICategory[] categories){
		List<CategorizedXPath> paths = new ArrayList<CategorizedXPath>();
		for(ICategory cat : categories){
			// Each category name becomes a descendant element test, so a category named TABLE
			// yields the path //TABLE.
			paths.add(new CategorizedXPath(cat, "//" + cat.name()));
		}
		return paths;
	}
	
	protected CategorizedXPath(ICategory category, String xpath){
		this.category = category;
		this.expression = xpath;
	}
	
	public String getXPath(){
		return expression;
	}
	
	public int getId(){
		return category.getId();
	}
}
