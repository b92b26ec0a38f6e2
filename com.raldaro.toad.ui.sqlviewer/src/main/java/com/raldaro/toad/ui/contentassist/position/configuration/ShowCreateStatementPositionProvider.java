/*
 * Works out what to offer in a SHOW statement from the keyword just before the cursor token.
 * getPosition goes on only when the chunk type is SHOW. getPositionForShowCreateStatement then
 * takes the token before info.token and, if that token is a keyword, maps its upper-cased text to
 * object kinds. For example, SHOW CREATE TABLE gives schemas and tables. A previous token that is
 * missing, is not a keyword, or is not listed gives UNKNOWN.
 */
package com.raldaro.toad.ui.contentassist.position.configuration;

import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

class ShowCreateStatementPositionProvider implements IExtendedStatementPositionProvider {

    @Override
    public IStatementPosition getPosition(CompletionProposalInfo info, Parts parts) {
        if (info.chunkInfo.getChunkType() == ChunkType.SHOW) {
            return getPositionForShowCreateStatement(info, parts);
        } else {
            return IStatementPosition.UNKNOWN;
        }
    }

    private IStatementPosition getPositionForShowCreateStatement(CompletionProposalInfo info, Parts parts) {
        IToken t = info.token;
        IToken previousToken = info.chunkInfo.getPreviousToken(t);
        
        if (previousToken != null && previousToken.isKeyword()) {
            // Upper-casing makes the match case-insensitive, so view and View both reach the VIEW
            // branch.
            switch (previousToken.getText().toUpperCase()) {
                case "DATABASE":
                case "SCHEMA":
                    StatementPosition position = new StatementPosition(PositionObject.SCHEMA);
                    // DATABASE and SCHEMA share this branch. Schemas are still offered, but
                    // automatic assist is switched off for them here.
                    position.setAutoAssist(PositionObject.SCHEMA, false);
                    return position;
                case "TABLE":
                    return new StatementPosition(PositionObject.SCHEMA, PositionObject.TABLE);
                case "VIEW":
                    return new StatementPosition(PositionObject.SCHEMA, PositionObject.VIEW);
                case "USER":
                    return new StatementPosition(PositionObject.USER);
                case "FUNCTION":
                    return new StatementPosition(PositionObject.SCHEMA, PositionObject.FUNCTION_NAME);
                case "PROCEDURE":
                    return new StatementPosition(PositionObject.SCHEMA, PositionObject.PROCEDURE_NAME);
                case "TRIGGER":
                    return new StatementPosition(PositionObject.SCHEMA, PositionObject.TRIGGER);
                case "EVENT":
                    return new StatementPosition(PositionObject.SCHEMA, PositionObject.EVENT);
                default:
                    break;
            }
        }
        return IStatementPosition.UNKNOWN;
    }
}
