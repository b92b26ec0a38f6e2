/*
 * Turns a parser token into a JFace Position and IRegion over the token's offset and size, keeping
 * the token for getToken.
 */
package com.raldaro.toad.ui.parser.api;

import com.raldaro.toad.qp5.IToken;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Position;

public class TPosition extends Position implements IRegion {

    private final IToken qp5Token;

    public TPosition(IToken qp5Token) {
        super(qp5Token.getOffset(), qp5Token.getSize());
        this.qp5Token = qp5Token;
    }

    public IToken getToken() {
        return qp5Token;
    }
}
