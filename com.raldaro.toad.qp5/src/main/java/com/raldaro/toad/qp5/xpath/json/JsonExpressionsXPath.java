/*
 * Lists XPath patterns that pick JSON objects, arrays, array items and plain members out of a
 * parse tree. Each pattern is tied to an expression category whose id getId reports.
 */
package com.raldaro.toad.qp5.xpath.json;

import com.raldaro.toad.model.ICategory;
import com.raldaro.toad.qp5.ExpressionCat;
import com.raldaro.toad.qp5.xpath.IXPathExpressions;
import com.raldaro.toad.util.CollectionUtil;

public enum JsonExpressionsXPath implements IXPathExpressions
{

    JSON(ExpressionCat.JS_OBJECT, "//EXPR[@cat='js_object']"),
    ARRAY(ExpressionCat.ARRAY, "//EXPR[@cat='array']"),
    ARRAY_ITEM(ExpressionCat.ARRAY_ITEM, "//EXPR[@cat='array']/LITERAL", "//EXPR[@cat='array']/EXPR[@cat='unary_minus']", "//EXPR[@cat='array']/QNAME"),
    /**
     * A member counts only when it has no array or object child, so container members are left to
     * JSON and ARRAY.
     */
    JSON_MEMBER(ExpressionCat.JS_MEMBER, "//EXPR[@cat='js_object']/MEMBER[not(child::EXPR[@cat='array']) and not(child::EXPR[@cat='js_object'])]");
    
   
    private final String expression;
    private final ICategory category;
    
    private JsonExpressionsXPath(ICategory category, String ...xpath)
    {
        this.category = category;
        // Several paths for one constant go to CollectionUtil.toString with a comma separator, and
        // that single string is what getXPath returns.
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

}
