/*
 * Table of keyword rules. Each constant pairs a keyword with the statement categories or chunk
 * types where it applies, and with the object kinds to offer right after it. getPosition ignores
 * the receiving constant's own fields and walks all values in declaration order. It returns the
 * objects of the first rule whose keyword matches a token in the previous position and whose
 * statement category or chunk type matches the completion info. Which constant it is called on
 * therefore never changes the result.
 */
package com.raldaro.toad.ui.contentassist.position.configuration;

import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.qp5.TokenPosition;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.computer.IContentAssistKeywords;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

public enum PreviousKeywordStatemementPositionProvider implements IContentAssistKeywords, IStatementPositionProvider {
    // Select into lhs
    INTO("INTO", new StatementCat[] {StatementCat.SELECT, StatementCat.FETCH}, ASSIGN_LHS_OBJECTS),
    // Select ON item
    JOIN_ON("ON", new StatementCat[] {StatementCat.SELECT}, EXPRESSION_OBJECTS),
    /**
     * JOIN_ON and TRIGGER_ON share the keyword ON, and the statement category decides which of
     * them applies.
     */
    TRIGGER_ON("ON", new StatementCat[] {StatementCat.TRIGGER_BODY}, PositionObject.SCHEMA, PositionObject.TRIGGER_OBJECT),
    // Return item
    RETURN("RETURN", new StatementCat[] {StatementCat.RETURN}, ASSIGN_LHS_OBJECTS),
    // Assign rhs
    SET("SET", new StatementCat[] {StatementCat.RETURN, StatementCat.BLOCK}, ASSIGN_LHS_OBJECTS),
    // Returns object for function delcaration
    RETURNS("RETURNS", new StatementCat[] {StatementCat.RETURN}, ASSIGN_LHS_OBJECTS),

    /**
     * Built with the chunk-type constructor, so it is tied to CREATE_SCHEMA chunks instead of
     * statement categories. Its non-null postfix makes getPosition use the StatementPosition
     * constructor that takes a leading empty string.
     */
    EXISTS("EXISTS", new ChunkType[] {ChunkType.CREATE_SCHEMA}, "", PositionObject.SCHEMA),

    // TYPE in DROP TYPE BODY
    TYPE_BODY("TYPE", new StatementCat[] {StatementCat.DROP_TYPE_BODY}, PositionObject.SCHEMA, PositionObject.USER_DEFINED_TYPE_BODY);

    public String keyword;
    public final StatementCat[] statementCategories;
    public final ChunkType[] chunkTypes;
    public final PositionObject[] objects;
    public String postfix;

    /**
     * Leaves chunk types empty and postfix null, and turns a null varargs array into an empty one.
     */
    PreviousKeywordStatemementPositionProvider(String word, StatementCat statementCats[], PositionObject... objects) {
        this.statementCategories = statementCats;
        this.chunkTypes = new ChunkType[] {};
        this.keyword = word;
        this.objects = objects == null ? new PositionObject[] {} : objects;
    }

    /**
     * Leaves statement categories empty and stores the postfix; later only whether the postfix is
     * null matters, not its text.
     */
    PreviousKeywordStatemementPositionProvider(String word, ChunkType chunkTypes[], String postfix, PositionObject... objects) {
        this.statementCategories = new StatementCat[] {};
        this.chunkTypes = chunkTypes;
        this.keyword = word;
        this.objects = objects == null ? new PositionObject[] {} : objects;
        this.postfix = postfix;
    }

    @Override
    public IStatementPosition getPosition(CompletionProposalInfo info, Parts parts) {
        if (parts.getToken() != null) {
            IToken token = parts.getToken();
            for (PreviousKeywordStatemementPositionProvider c : values()) {
                // The token-position test does not depend on c, so a token that is not in the
                // previous position matches no rule and UNKNOWN results. For example, INTO in the
                // previous position inside a SELECT hits the first rule and yields
                // ASSIGN_LHS_OBJECTS.
                if (parts.getTokenPosition() == TokenPosition.PREVIOUS && token.match(c.keyword)) {
                    if (info.matchStmtCat(c.statementCategories) || info.matchChunkType(c.chunkTypes)) {
                        // The postfix text itself is never passed on; a non-null postfix always
                        // produces an empty-string first argument.
                        if (c.postfix == null) {
                            return new StatementPosition(c.objects);
                        } else {
                            return new StatementPosition("", c.objects);
                        }
                    }
                }
            }
        }
        return IStatementPosition.UNKNOWN;
    }
}
