package com.raldaro.toad.ui.tokens;

import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.ui.parser.api.TPosition;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.rules.Token;

/**
 * A {@code Token} implementation which wraps a parser {@code IToken} and takes its 
 * text attribute from it.
 * 
 * @see IToken
 * @see Token
 */
public class TToken extends Token {
    private final IToken qp5Token;

    /**
     * One factory is shared by all tokens, and it takes colours from the global JFace colour
     * registry.
     */
    private static TextAttributeFactory textAttrFactory = new TextAttributeFactory(JFaceResources.getColorRegistry());

    /**
     * Constructor
     * 
     * @param qp5Token the parser token, used to configure the containing TToken instance's attributes
     */
    public TToken(IToken qp5Token) {
        // The text attribute is fixed when the token is built, so later changes to the registry do
        // not affect tokens that already exist.
        super(textAttrFactory.createTextAttribute(qp5Token));
        this.qp5Token = qp5Token;
    }

    /**
     * Retrieves the underlying {@code IToken} representation
     * 
     * @return the underlying {@code IToken} representation
     */
    public IToken getQp5Token() {
        return qp5Token;
    }

    /**
     * Returns the position in the document for the underlying {@code IToken} representation
     */
    public TPosition getPosition() {
        // A new position object is built on every call, so each presentation pass adds fresh
        // positions to the document.
        return new TPosition(qp5Token);
    }

}
