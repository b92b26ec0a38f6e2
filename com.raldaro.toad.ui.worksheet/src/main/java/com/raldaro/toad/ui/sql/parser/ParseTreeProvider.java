/*
 * Turns a script into a parse tree for one fixed language. The whole text is parsed first, and
 * that tree is then deep-parsed with the full setting before it is returned.
 */
package com.raldaro.toad.ui.sql.parser;

import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.ParserSetting;
import com.raldaro.toad.qp5.impl.QP5;

public class ParseTreeProvider {

    private final Language language;

    public ParseTreeProvider(Language language) {
        this.language = language;
    }

    public IParseTree provide(String script) {
        IParseTree parseTree = QP5.executeWithResult(language, parser -> {
            IParseTree innerParseTree = parser.parse(script, 0, script.length());
            // Deep parsing works on the tree from the first pass, so it must follow parse.
            parser.deepParse(innerParseTree, ParserSetting.FULL);
            return innerParseTree;
        });
        return parseTree;
    }

}
