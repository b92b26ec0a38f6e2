/*
 * Splits the source script into highlight runs of start offset, end offset and color name. apply
 * parses and deep-parses the script with the given QP5, sorts each chunk's tokens and walks them,
 * growing a run while neighbouring tokens share a getColor result and the same first component
 * from Str.getPositionFromOffset. The run start and the previous token carry over between chunks.
 */
package com.raldaro.toad.compare.generator;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IParseTree;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.ParserSetting;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

public class HighlightsCalculator implements Function<QP5, List<ColorableObject>>
{
    private final String sourceScript;

    public HighlightsCalculator(String sourceScript)
    {
        this.sourceScript = sourceScript;
    }

    @Override
    public List<ColorableObject> apply(QP5 qp5)
    {
        List<ColorableObject> colorableObjects = new ArrayList<>();
        // The whole script is parsed, then deepParse with FULL refines the tree before its chunks
        // are read.
        IParseTree tree = qp5.parse(sourceScript, 0, sourceScript.length());
        qp5.deepParse(tree, ParserSetting.FULL);

        Iterator<IChunkInfo> it = tree.getChunks().iterator();

        IToken lastToken = null;
        // offset is where the open run starts; each emitted run ends at lastToken's end.
        int offset = 0;

        while (it.hasNext())
        {
            IChunkInfo chunk = it.next();

            // Sorting a copy leaves the chunk's own token list as it was.
            List<IToken> tokens = new ArrayList<>(chunk.getTokens());
            Collections.sort(tokens);

            for (IToken token : tokens)
            {
                if (lastToken == null)
                {
                    offset = token.getOffset();
                }
                else if (getColor(lastToken) != getColor(token))
                {
                    // Color changed, so the run closes at the previous token's end, e.g. a keyword
                    // at 0-6 then a column at 7 give a run 0-6 and a new run from 7.
                    colorableObjects.add(new ColorableObject(offset, lastToken.getEndOffset(), getColor(lastToken).getName()));
                    offset = token.getOffset();
                }
                else if (Str.getPositionFromOffset(sourceScript, lastToken.getEndOffset())[0] != Str.getPositionFromOffset(sourceScript, token.getOffset())[0])
                {
                    // Same color, but this token starts at a different first position component
                    // than where the previous one ended, so the run closes there too.
                    colorableObjects.add(new ColorableObject(offset, lastToken.getEndOffset(), getColor(lastToken).getName()));
                    offset = token.getOffset();
                }
                lastToken = token;
            }

            // At chunk end a run is written only if it started before the last token did; a run
            // holding just the last token stays open.
            if (lastToken != null && lastToken.getOffset() > offset)
            {
                colorableObjects.add(new ColorableObject(offset, lastToken.getEndOffset(), getColor(lastToken).getName()));
            }
        }
        // Writes a final run that starts at the last token; with no tokens at all the list stays
        // empty.
        if (lastToken != null && lastToken.getOffset() == offset)
        {
            colorableObjects.add(new ColorableObject(offset, lastToken.getEndOffset(), getColor(lastToken).getName()));
        }
        return colorableObjects;
    }

    /**
     * Categories not listed fall back to KEYWORDS; apply compares the results by reference.
     */
    private ColorConstant getColor(IToken token)
    {
        switch (token.getCategory())
        {
            case COLUMN:
            case SELECT_ITEM:
            case COLUMN_SPEC:
                return ColorConstant.COLUMNS;

            case COMMENT:
                return ColorConstant.COMMENTS;

            case CONSTANT:
            case DATABASE_LINK:
            case FUNCTION_BODY:
            case FUNCTION_SPEC:
            case IDENTIFIER:
            case INDEX:
            case JAVA:
            case JAVA_SOURCE:
            case MATERIALIZED_VIEW:
            case PACKAGE_BODY:
            case PACKAGE_SPEC:
            case PROCEDURE_BODY:
            case PROCEDURE_SPEC:
            case SYNONYM:
            case TABLE:
            case TABLE_REFERENCE:
            case TRIGGER:
            case TYPE_BODY:
            case VIEW:
                return ColorConstant.DATABASE_OBJECTS;

            case CALL:
            case TYPE_SIZE:
                return ColorConstant.INTRICTIC_FUNCTIONS;

            case KEYWORD:
                return ColorConstant.KEYWORDS;

            case LITERAL:
                return ColorConstant.LITERALS;

            case REFERENCING_ALIAS:
            case SELECT_ITEM_ALIAS:
            case TABLE_REF_ALIAS:
            case TYPE_ALIAS:
                return ColorConstant.ALIASES;

            case TYPE:
                return ColorConstant.DATATYPES;

            default:
                return  ColorConstant.KEYWORDS;
        }
    }
}
