/*
 * Outline node for a JSON object. It is labeled with its parent token in the key style, or with
 * "{}" when there is none, followed by the child count from addCounter, and it always uses the
 * document icon. Equality and hashing combine the expression with the parent token, so the same
 * expression under different tokens gives distinct nodes.
 */
package com.raldaro.toad.ui.sourceviewer;

import com.raldaro.toad.qp5.IExpression;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.ui.images.ImageAdapter;

import java.util.Objects;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public class JsonDocumentOutlineNode extends AbstractJsonOutlineNode implements IJsonOutlineNodeWithParent {
    private final IToken parentToken;

    public JsonDocumentOutlineNode ( IExpression expression, IToken parentToken ) {
        super( expression );

        this.parentToken = parentToken;
    }

    @Override
    public IToken getParentToken() {
        return parentToken;
    }

    @Override
    public StyledString getText() {
        StyledString styledString = new StyledString();

        // A null token shows "{}", so a token-less object with two children reads "{} [2]", and
        // with one child just "{}".
        if( parentToken == null ) {
            styledString.append( "{}" );
        }
        else {
            // Only the token's text is shown; its position or other token data plays no part in
            // the label.
            styledString.append( parentToken.getText(), KEY_STYLER );
        }

        addCounter( styledString );

        return styledString;
    }

    @Override
    public Image getImage() {
        return ImageAdapter.JSON_DOCUMENT.getImage();
    }

    @Override
    public boolean equals ( Object object ) {
        if( !( object instanceof JsonDocumentOutlineNode ) ) {
            return false;
        }

        JsonDocumentOutlineNode other = (JsonDocumentOutlineNode) object;

        return Objects.equals( getValue(), other.getValue() ) && Objects.equals( this.parentToken, other.parentToken );
    }

    @Override
    public int hashCode () {
        return Objects.hash( getValue(), parentToken );
    }

}
