/*
 * Holds the XPath patterns that tag punctuation, object keys and values in a parsed JSON tree.
 * Each constant is bound to a Category, whose id getId returns and which getCategory exposes. The
 * paths of each constant are merged into the one string that getXPath yields.
 */
package com.raldaro.toad.qp5.xpath.json;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.xpath.IXPathExpressions;
import com.raldaro.toad.util.CollectionUtil;

public enum JsonXPath implements IXPathExpressions
{
    PUNCTATION(Category.PUNCTUATION, "//TOKEN[@cat='punctuation']"),
    /**
     * Keys match whether written as a literal or as a bare identifier inside a qualified name.
     */
    JSON_KEY(Category.JSON_KEY, "//EXPR[@cat='js_object']/MEMBER/KEY/LITERAL","//EXPR[@cat='js_object']/MEMBER/KEY/QNAME/IDENTIFIER" ),
    JSON_VALUE(Category.JSON_VALUE, "//EXPR[@cat='js_object']/MEMBER/LITERAL", 
                "//EXPR[@cat='js_object']/MEMBER/EXPR[@cat='unary_minus']/LITERAL", 
                "//EXPR[@cat='js_object']/MEMBER/EXPR"),
    /**
     * Array values report the same JSON_VALUE id as object values. The paths cover arrays inside
     * members, top-level arrays in expression statements and arrays nested in arrays, each with or
     * without a leading minus.
     */
    JSON_ARRAY_VALUE(Category.JSON_VALUE, "//EXPR[@cat='js_object']/MEMBER/EXPR[@cat='array']/LITERAL",
                "//EXPR[@cat='js_object']/MEMBER/EXPR[@cat='array']/EXPR[@cat='unary_minus']/LITERAL",
                "//EXPR_STMT/EXPR[@cat='array']/LITERAL",
                "//EXPR_STMT/EXPR[@cat='array']/EXPR[@cat='unary_minus']/LITERAL",
                "//EXPR[@cat='array']/EXPR[@cat='array']/LITERAL", 
                "//EXPR[@cat='array']/EXPR[@cat='array']/EXPR[@cat='unary_minus']/LITERAL");
    private final String expression;
    private final Category category;
  
    
    private JsonXPath(Category category, String ...xpath)
    {
        this.category = category;
        this.expression = CollectionUtil.toString(", ", xpath);
    }
    
    
    
    

    @Override
    public String getXPath()
    {
        return expression;
    }

    @Override
    public int getId()
    {
        return category.getId();
    }

    public Category getCategory()
    {
        return category;
    }

}
