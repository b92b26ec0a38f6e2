/*
 * Tests whether the token just before the caret matches one of a fixed list of keywords.
 */
package com.raldaro.toad.ui.contentassist.matcher;

import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.TokenPosition;

import java.util.Arrays;
import java.util.Optional;

public class PreviousKeywordMatcher {

    private final String[] keywords;

    public PreviousKeywordMatcher(String[] keywords) {
        this.keywords = keywords;
    }

    public boolean match(IToken token, TokenPosition position) {
        if (position == TokenPosition.PREVIOUS) {
            // A new stream is built on every call because a Java stream can be used only once. A
            // null token gives false.
            if (Optional.ofNullable(token).filter(t -> t.match(Arrays.stream(keywords))).isPresent()) {
                return true;
            }
        }
        return false;
    }
}
