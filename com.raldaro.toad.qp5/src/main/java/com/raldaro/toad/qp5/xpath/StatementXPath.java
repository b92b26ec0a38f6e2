/*
 * Builds one categorized XPath for each StatementCat value, pairing the category with an
 * expression that selects its elements in a parsed statement tree. Most categories use special
 * expressions, and the rest fall back to an element named after the enum constant.
 */
package com.raldaro.toad.qp5.xpath;

import com.raldaro.toad.model.ICategory;
import com.raldaro.toad.qp5.StatementCat;

import java.util.ArrayList;
import java.util.List;

public class StatementXPath extends CategorizedXPath {
    public static List<CategorizedXPath> getXPaths() {
        List<CategorizedXPath> paths = new ArrayList<CategorizedXPath>();
        StatementCat[] cats = StatementCat.values();
        int length = cats.length;
        int i = 0;
        // The bound is checked at the top of each pass, so an empty enum returns an empty list,
        // and the list follows the enum's declaration order.
        do {
            if (i >= length) {
                return paths;
            }
            StatementCat cat = cats[i];
            switch (cat) {
                case SELECT: {
                    // SELECT is matched through EXPR elements whose cat attribute is 'query', not
                    // through a SELECT element.
                    paths.add(new StatementXPath(cat, "//EXPR[@cat='query']"));
                    break;
                }
                case CREATE_SCHEMA: {
                    paths.add(new StatementXPath(cat, "//CREATE_SCHEMA"));
                    break;
                }
                case FOR_LOOP: {
                    paths.add(new StatementXPath(cat, "//LOOP[@cat='for']"));
                    break;
                }
                case WHILE_LOOP: {
                    paths.add(new StatementXPath(cat, "//LOOP[@cat='while']"));
                    break;
                }
                case FOR_ALL_LOOP: {
                    paths.add(new StatementXPath(cat, "//LOOP[@cat='forall']"));
                    break;
                }
                case BLOCK: {
                    // only blocks that are not nested in a loop or an IF
                    paths.add(new StatementXPath(cat, "//BLOCK[not(ancestor::LOOP) and not(ancestor::IF)]"));
                    break;
                }
                default: {
                    // For example, a constant named INSERT yields "//INSERT", so the constant name
                    // must match the element name exactly.
                    paths.add(new StatementXPath(cat, "//" + cat.name()));
                }
            }
            ++i;
        } while (true);
    }

    /**
     * Package-private, so other code obtains instances through getXPaths.
     */
    StatementXPath(ICategory category, String xp) {
        super(category, xp);
    }

}
