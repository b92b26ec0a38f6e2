/*
 * Strips a schema or container prefix from object names in a script when the schema-prefix-removal
 * preference is on. The script is parsed with the QP5 parser for a given language, the name token
 * of each parsed chunk is collected, and every token that starts with the container name followed
 * by the object name loses its container part.
 */
package com.raldaro.toad.generator.edb;

import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.ParserSetting;
import com.raldaro.toad.qp5.impl.QP5;

import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ObjectNamePrefixRemover {

    private final NameTokensProvider tokensProvider;
    private final IEdgePreferences preferences;

    public static class NameTokensProvider {
        private final Language language;

        public NameTokensProvider(Language language) {
            this.language = language;
        }

        /**
         * Runs a full deep parse of the whole source and keeps one name token per chunk; because
         * the set compares only offsets, two tokens at the same offset count as duplicates and
         * only the first is kept.
         */
        public Set<IToken> getTokens(String source) {
            // ordered by descending offset so that later edits do not shift earlier offsets
            Set<IToken> tokens = new TreeSet<>((o1, o2) -> (o2.getOffset() - o1.getOffset()));
            QP5.execute(language, qp5 -> {
                IParseTree parseTree = qp5.parse(source, 0, source.length());
                qp5.deepParse(parseTree, ParserSetting.FULL);
                Set<IChunkInfo> chunks = parseTree.getChunks();
                chunks.stream().map(ch -> ch.getNameToken()).forEach(tokens::add);
            });
            return tokens;
        }
    }

    public ObjectNamePrefixRemover(NameTokensProvider tokensProvider, IEdgePreferences preferences) {
        this.tokensProvider = tokensProvider;
        this.preferences = preferences;
    }

    public String getScriptWithNamePrefixRemoved(String source, String parentContainerName, String objectName) {
        // A null script gives an empty string, and with the preference off the script comes back
        // unchanged without being parsed.
        if (source == null) return "";
        if (!preferences.isSchemaPrefixRemovalOn()) return source;
        Set<IToken> tokens = tokensProvider.getTokens(source);
        StringBuilder processedSource = new StringBuilder(source);
        for (IToken t : tokens) {
            // For container hr and object emp, a token "hr"."emp" matches and group 1 is "hr".
            // (quote, name, quote and the one character after it), so those five characters are
            // deleted at the token's offset, leaving "emp"; a null name becomes the text null.
            Pattern p = Pattern.compile(new StringBuilder("^([`\"']?").append(Pattern.quote(String.valueOf(parentContainerName))).append("[`\"']?.)[`\"']?").append(Pattern.quote(String.valueOf(objectName))).append("[`\"']?").toString());
            Matcher m = p.matcher(t.getText());
            if (m.find()) {
                processedSource.replace(t.getOffset(), t.getOffset() + m.group(1).length(), "").toString();
            }
        }
        return processedSource.toString();
    }
}
