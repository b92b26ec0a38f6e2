/*
 * Extracts references to database objects from SQL text. The text is parsed and deep-parsed with
 * QP5 for the configured language, and identifier tokens are gathered from every chunk. Tokens
 * that carry a model definition attribute are returned when one of their model types is among the
 * requested ones.
 */
package com.raldaro.toad.generator.change.postgres.ruleengine.actions;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.qp5.ParserSetting;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.util.logging.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ModelDefinitionsProvider {

    private final Language language;

    public ModelDefinitionsProvider(Language language) {
        this.language = language;
    }

    public List<ModelDefinition> getModelDefinitions(String source, List<ModelType> types) {
        // A set, so a token returned by several chunks is counted once. It is declared outside the
        // try, so tokens gathered before a failure are still filtered and returned.
        Set<IToken> tokens = new HashSet<>();
        try
        {
            try (QP5 qp5 = new QP5(language)){
                IParseTree parseTree = qp5.parseCommand(source);
                qp5.deepParse(parseTree, ParserSetting.FULL);
                Set<IChunkInfo> chunks = parseTree.getChunks();
                chunks.forEach(ch -> tokens.addAll(ch.getTokens(Category.IDENTIFIER)));
            }
        }catch(Exception e)
        {
            // Any parse exception leads to an empty or partial result; it is written to the log.
            Logger.getLogger(getClass()).error(e);
        }

        return tokens.stream()
                .filter(t -> Objects.isNull(t.getAttribute("model-definition")) == false)
                .map(t -> (ModelDefinition)t.getAttribute("model-definition"))
                .filter(md -> Stream.of(md.getModelTypes())
                        .filter(type -> types.contains(type)).count() > 0)
                .collect(Collectors.toList());
    }
}
