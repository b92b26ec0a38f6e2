/*
 * Checks the scanner's fallback when the parse tree supplies no tokens for the text. The requested
 * range then comes back as one Token.UNDEFINED covering exactly that range, followed by Token.EOF.
 */
package com.raldaro.toad.ui.tokens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.raldaro.toad.qp5.impl.ParseTree;
import com.raldaro.toad.ui.parser.api.ITextParser;

import java.lang.reflect.Proxy;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.rules.Token;
import org.junit.jupiter.api.Test;

class TTokenScannerTest {

    @Test
    void rangeWithoutParserTokensIsOneUndefinedToken() {
        // the QP5 stand-in gives chunks but no tokens: the range stays uncoloured
        ParseTree tree = new ParseTree("select 1 from dual", 0, 18, null) {
        };
        // The parser proxy hands out the tree, answers false to isParsing and returns null for
        // everything else.
        ITextParser parser = (ITextParser) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ITextParser.class},
                (p, m, a) -> "getParseTree".equals(m.getName()) ? tree : "isParsing".equals(m.getName()) ? Boolean.FALSE : null);
        TTokenScanner scanner = new TTokenScanner(parser);
        // Offset 7, length 6 is "1 from", and the single token must report exactly that span.
        scanner.setRange(new Document("select 1 from dual"), 7, 6);
        assertSame(Token.UNDEFINED, scanner.nextToken());
        assertEquals(7, scanner.getTokenOffset());
        assertEquals(6, scanner.getTokenLength());
        assertSame(Token.EOF, scanner.nextToken());
    }
}
