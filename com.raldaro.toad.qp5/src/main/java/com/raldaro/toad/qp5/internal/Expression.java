/*
 * Represents an expression as a categorized token container whose category is an ExpressionCat.
 * match treats the model tokens' texts and the given strings as case-insensitive multisets,
 * isEmpty ignores one enclosing bracket pair, and hashCode combines offset, size, category and
 * text.
 */
package com.raldaro.toad.qp5.internal;

import com.raldaro.toad.qp5.ExpressionCat;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IExpression;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.impl.FlatCategorizedTokenContainer;
import com.raldaro.toad.util.string.brackets.BracketType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class Expression extends FlatCategorizedTokenContainer implements IExpression {
    private static final long serialVersionUID = 1L;

    public Expression(final IChunkInfo info, final int offset, final int size, final ExpressionCat cat,
            final String text) {
        super(info, offset, size, cat, text);
    }

    @Override
    public ExpressionCat getCategory() {
        return (ExpressionCat) super.getCategory();
    }

    @Override
    public boolean match(String... args) {
        if (args == null)
            return false;
        Collection<IToken> tokens = getModelTokens();

        // Rejecting a size mismatch first keeps the loop below from indexing past the end of args.
        if (tokens.size() != args.length) {
            return false;
        }
        List<String> strings = new ArrayList<>();

        for (IToken t : tokens) {
            strings.add(t.getText());
        }
        // Sorting both sides the same way makes the check order-independent: tokens "b","A" match
        // args "a","B", while duplicates still count, so "a","a" fails against "a","b".
        Collections.sort(strings, String.CASE_INSENSITIVE_ORDER);

        // Sorts the caller's array in place, changing its order.
        Arrays.sort(args, String.CASE_INSENSITIVE_ORDER);

        int count = 0;
        for (String s : strings) {
            if (!s.equalsIgnoreCase(args[count])) {
                return false;
            }
            count++;
        }
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public boolean isEmpty() {
        String text = getText().trim();
        // Only the first bracket type whose pair wraps the text is stripped, and only one layer,
        // so "(( ))" becomes "( )" and is not empty.
        for (BracketType p : BracketType.values()) {
            if (text.startsWith(Character.valueOf(p.openingBracket).toString())
                    && text.endsWith(Character.valueOf(p.closingBracket).toString())) {
                text = text.substring(1, text.length() - 1);
                break;
            }
        }
        return text.trim().isEmpty();
    }

    @Override
    public boolean hasCategory(ExpressionCat... categories) {
        // A null argument throws here, unlike the token variant.
        for (ExpressionCat c : categories) {
            // An empty argument list leaves the loop unentered and returns false.
            if (getCategory() == c)
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getOffset(), getSize(), getCategory(), getText());
    }
}
