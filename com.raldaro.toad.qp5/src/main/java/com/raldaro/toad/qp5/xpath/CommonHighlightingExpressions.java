/*
 * Highlighting expressions, each compiled under a category id when the provider builds the FULL
 * setting. Literals, type sizes and type scales all share the LITERAL id.
 */
package com.raldaro.toad.qp5.xpath;

import com.raldaro.toad.model.Category;

public enum CommonHighlightingExpressions  implements IXPathExpressions{

	UNDEFINED_IDENTIFIERS(Category.TOKEN, "//QNAME/IDENTIFIER[matches(qp5:object-type-of(.),'(attribute|storage_param)')]"),
	KEYWORD(Category.KEYWORD,"//TOKEN[@cat='keyword']"),
	COMMENT(Category.COMMENT,"//COMMENT"),
	LITERAL(Category.LITERAL,"//LITERAL[not(starts-with(@undelimited_value, '&')) and not(ancestor::SIZE) and not(ancestor::SCALE) and not(ancestor::ALIAS)]"),
	LITERAL_STANDALONE(Category.LITERAL,"//LITERAL[not(starts-with(@undelimited_value, '&')) and not(ancestor::SIZE) and not(ancestor::SCALE) and not(ancestor::EXPR)]"),
	TYPE_SIZE(Category.LITERAL,"//TYPE/SIZE/TOKEN[@cat='literal']"),
	TYPE_SCALE(Category.LITERAL,"//TYPE/SCALE"),
	VARIABLE(Category.VARIABLE,"//VAR_DECL/QNAME/IDENTIFIER", "//INTO_LIST/QNAME/IDENTIFIER", "//RETURN/QNAME/IDENTIFIER"),
	ALIAS(Category.ALIAS,"//ALIAS/QNAME/IDENTIFIER","//QNAME/IDENTIFIER[contains(qp5:object-type-of(.),'alias')]", "//ALIAS/LITERAL"),
	/**
	 * Matches every QNAME identifier, so nodes also caught by VARIABLE, ALIAS or
	 * UNDEFINED_IDENTIFIERS match under this id as well.
	 */
	IDENTIFIER(Category.IDENTIFIER,"//QNAME/IDENTIFIER"),
	BIND_VAR(Category.BIND_VAR,"//BIND_VAR[IDENTIFIER]/parent::QNAME"),
	;

	private final Category category;
	private final String expression;
	
	private CommonHighlightingExpressions(Category category, String...xpath){
		this.category = category;
		// The varargs paths are joined with commas into one expression; VARIABLE's three paths
		// become a single comma-joined string.
		this.expression = String.join(",", xpath);
	}
	
	@Override
	public String getXPath() {
		return expression;
	}

	@Override
	public int getId() {
		return category.getId();
	}

}
