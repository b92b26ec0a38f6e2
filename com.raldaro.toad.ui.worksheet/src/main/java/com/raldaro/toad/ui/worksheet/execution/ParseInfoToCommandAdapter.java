package com.raldaro.toad.ui.worksheet.execution;

import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.util.string.Str;

public class ParseInfoToCommandAdapter implements IParseInfoToCommandAdapter {

    @Override
    public Executable getCommand(IParseInfo statement) {
        String original = statement.getText();
        String sql = original;

        // Null or empty statement text yields no command at all, so callers must handle a null
        // result.
        if (Str.isEmpty(sql)) {
            return null;
        }

        // remove carriage returns
        sql = Str.translate(sql, "\r", ""); //$NON-NLS-1$

        // remove trailing whitespace and semicolons
        sql = Str.rtrim(sql, "\n\t ;"); //$NON-NLS-1$

        // add a ; if the chunk is not recognized as a command
        // and ends with END
        // or it is compilable or a block
        if (statement.isUnknownType() && sql.toUpperCase().endsWith("END") || //$NON-NLS-1$
                statement.isCompilable() || statement.getType() == ChunkType.BLOCK) {
            // Operator precedence groups this as (unknown AND ends with END) OR compilable OR
            // block; the earlier rtrim removed any original semicolon, so exactly one is added
            // back.
            sql += ";"; //$NON-NLS-1$
        }

        Executable cmd = new Executable(sql, ";"); //$NON-NLS-1$
        cmd.setOriginalSource(original);
        return cmd;
    }

}
