/*
 * Tests whether the token at the caret itself, not the one before it, carries any of a fixed set
 * of categories.
 */
package com.raldaro.toad.ui.contentassist.matcher;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.TokenPosition;

import java.util.Optional;

public class CurrentCategoryMatcher {

    private final Category[] categories;

    public CurrentCategoryMatcher(Category... categories) {
        this.categories = categories;
    }

    public CurrentCategoryMatcher(Category cat) {
        this(new Category[] {cat});
    }

    /**
     * Returns false for a null token or for any position other than CURRENT, and passes the whole
     * array to hasCategory.
     */
    public boolean match(IToken token, TokenPosition position) {
        if (position == TokenPosition.CURRENT) {
            if (Optional.ofNullable(token).filter(t -> t.hasCategory(categories)).isPresent()) {
                return true;
            }
        }
        return false;
    }
}
