package com.raldaro.toad.ui.tokens;

import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.expression.IExpressionResolver;
import com.raldaro.toad.ui.parser.api.ITextParser;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.rules.ITokenScanner;
import org.eclipse.jface.text.rules.Token;

/**
 * An implementation of {@code ITokenScanner} that works with {@code IToken} types extracted from the {@code ITextParser}
 * <p/>
 * 
 * @see ITokenScanner
 */
public class TTokenScanner implements ITokenScanner {
    private int actualOffset;
    private int fTokenLength;
    private int fTokenOffset;

    private IToken token;
    private int maxOffset;
    private Iterator<IToken> allTokens;

	private final ITextParser textParser;

	public TTokenScanner(ITextParser parser) {
		this.textParser = parser;
	}
	
    /**
     * Returns the {@code IToken}s of the parse tree starting within the given range of the document
     * <p/>
     * 
     * @param offset the start position in the document
     * @param length the length of the range
     * 
     * @return a sorted collection of {@code IToken}
     * 
     * @see IToken
     * @see TreeSet
     */
    private Collection<IToken> getTokens(int offset, int length) {
        // The TreeSet keeps the tokens ordered by the expression comparator, which nextToken
        // relies on to walk forward. Tokens that the comparator judges equal collapse into one.
        TreeSet<IToken> tokens = new TreeSet<IToken>(new IExpressionResolver.ExpressionComparator());
		Set<IChunkInfo> chunks = textParser.getParseTree().getChunks();
        for (IChunkInfo chunk : chunks) {
			chunk.getTokens()
					.stream()
					.filter(t -> t.getOffset() >= offset 
						&& t.getOffset() <= (offset + length))
					.forEach(tokens::add);
			
        }
        return tokens;
    }

    public int getTokenLength() {
        return fTokenLength;
    }

    public int getTokenOffset() {
        return fTokenOffset;
    }

    private void checkRange(int offset, int length, int documentLength) {
        Assert.isLegal(offset > -1);
        Assert.isLegal(length > -1);
        // Offset plus length may equal the document length, but may not exceed it.
        Assert.isLegal((offset + length) <= documentLength);
    }

    public org.eclipse.jface.text.rules.IToken nextToken() {
        // If we haven't start processing a token
        if (token == null) {
            // If there are more tokens to process
            if (allTokens != null && allTokens.hasNext()) {
                // Get the next token
                token = allTokens.next();
            }
        }
        // If we're processing a token now
        if (token != null) {
            // If we're not at the start of the token
            if (actualOffset < token.getOffset()) {
                // Return the gap between the current
                // offset and the token's offset
                fTokenOffset = actualOffset;
                // Reports the text between the current offset and the next token as UNDEFINED, so
                // every character of the range is covered by some token.
                fTokenLength = token.getOffset() - actualOffset;
                actualOffset = fTokenOffset + fTokenLength;
                return Token.UNDEFINED;
            }
            // if we reached the token's offset
            // increase the tokenOffset to the
            // token's offset and release the token
            fTokenOffset = token.getOffset();
            // The token's full size is used even when it runs past maxOffset. After that,
            // actualOffset is at least maxOffset, so no trailing gap is produced.
            fTokenLength = token.getSize();
            actualOffset = fTokenOffset + fTokenLength;
            TToken tToken = new TToken(token);
            // Clearing the token makes the next call take the following token from the iterator.
            token = null; // we signal we finished processing this token
            return tToken; // and return the generated token
        }
        // otherwise we have no tokens to process,
        // and have completed the token stream
        // if we reached the range's end
        // we'll just return EOF
        if (this.actualOffset < this.maxOffset) {
            // otherwise set the tokenOffset to actualOffset's current offset
            this.fTokenOffset = this.actualOffset;
            // tokenLength's size goes to the end of the range
            this.fTokenLength = this.maxOffset - this.fTokenOffset;
            // After the trailing gap, actualOffset equals maxOffset, so the next call returns EOF.
            this.actualOffset = this.maxOffset;
            // Finish range processing
            return Token.UNDEFINED;
        }
        return Token.EOF;
    }

    public void setRange(IDocument document, int offset, int length) {
        Assert.isLegal(document != null);
        int documentLength = document.getLength();
        checkRange(offset, length, documentLength);

    	// While parsing, the offsets are left from the previous range. If actualOffset < maxOffset
    	// still holds, one UNDEFINED token for that old remainder comes before EOF.
    	if (textParser.isParsing()) {
    		// no tokens available while parsing
    		this.allTokens = null;
			return;
		}
    	
        this.actualOffset = offset;
        this.maxOffset = offset + length;
        // The token set is computed once per range, so a parse that finishes later is not seen
        // until setRange is called again.
        Collection<IToken> hyperlinkPositions = getTokens(offset, length);
        this.allTokens = hyperlinkPositions.iterator();
    }

}
