/*
 * Works out which kinds of database objects content assist should offer inside a GRANT statement.
 * getPosition goes on only when both the statement category and the chunk type are GRANT.
 * getPositionForGrantStatement then looks at the token around the cursor. After ON, or on an
 * ON_OBJECT token, getOnObjectPosition picks object kinds from the privileges already written in
 * the chunk. After TO, or on a role or user token, users and roles are offered. Every other case
 * yields IStatementPosition.UNKNOWN.
 */
package com.raldaro.toad.ui.contentassist.position.configuration;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.ICategory;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

class GrantStatementPositionProvider implements IExtendedStatementPositionProvider {
    private static final String ALL_PRIVILEGES = "ALL PRIVILEGES";

    @Override
    public IStatementPosition getPosition(CompletionProposalInfo info, Parts parts) {
        if (info.match(StatementCat.GRANT, ChunkType.GRANT)) {
            return getPositionForGrantStatement(info, parts);
        }
        return IStatementPosition.UNKNOWN;
    }

    private IStatementPosition getPositionForGrantStatement(CompletionProposalInfo info, Parts parts) {
        // Note: the lists of privileges provided here may be incomplete
        // Whenever we use Category.PRIVILEGE and when a new privilege is added, it should be added here as well.
        if (parts.isPrevious(new String[] {"ON"}) || parts.isCurrent(Category.ON_OBJECT)) {
            return getOnObjectPosition(info, parts);
        } else if (parts.isPrevious(new String[] {"TO"}) || parts.isCurrent(Category.ROLE, Category.USER)) {
            return new StatementPosition(PositionObject.USER, PositionObject.ROLE);
        } else {
            return IStatementPosition.UNKNOWN;
        }
    }

    private IStatementPosition getOnObjectPosition(CompletionProposalInfo info, Parts parts) {
        // The privilege checks run in this order and the first match wins. For example, GRANT
        // SELECT, INSERT ON gives only schema and table, because INSERT is found before the SELECT
        // branch that would also add views.
        if (info.chunkInfo.hasCategoryWithText((ICategory) Category.PRIVILEGE, "INSERT", "UPDATE", "DELETE", "TRUNCATE", "REFERENCES", "TRIGGER")) {
            return new StatementPosition(PositionObject.SCHEMA, PositionObject.TABLE);
        } else if (info.chunkInfo.hasCategoryWithText((ICategory) Category.PRIVILEGE, "SELECT")) {
            return new StatementPosition(PositionObject.SCHEMA, PositionObject.TABLE, PositionObject.VIEW);
        } else if (info.chunkInfo.hasCategoryWithText((ICategory) Category.PRIVILEGE, ALL_PRIVILEGES)) {
            // ALL PRIVILEGES is matched as a single text value, and it adds triggers to the set
            // offered for SELECT.
            return new StatementPosition(PositionObject.SCHEMA, PositionObject.TABLE, PositionObject.VIEW, PositionObject.TRIGGER);
        } else {
            return IStatementPosition.UNKNOWN;
        }
    }
}
