/*
 * Builds one EXPR selector for each ExpressionCat constant by comparing the cat attribute with the
 * lower-cased constant name.
 */
package com.raldaro.toad.qp5.xpath;

import com.raldaro.toad.model.ICategory;
import com.raldaro.toad.qp5.ExpressionCat;

import java.util.ArrayList;
import java.util.List;

public class ExpressionXPath extends CategorizedXPath {

	ExpressionXPath(ICategory category, String xpath) {
		super(category, xpath);
	}

	public static List<CategorizedXPath> getXPaths() {
		List<CategorizedXPath> paths = new ArrayList<CategorizedXPath>();
		for (ExpressionCat cat : ExpressionCat.values()) {
			// A constant named AND would give the path //EXPR[@cat='and'].
			paths.add(new ExpressionXPath(cat, "//EXPR[@cat='"
					+ cat.name().toLowerCase() + "']"));
		}
		return paths;
	}

}
