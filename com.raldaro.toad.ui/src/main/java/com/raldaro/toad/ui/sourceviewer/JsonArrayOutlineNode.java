/*
 * Outline node for a JSON array. It is labeled with its key token in the key style, or with "[]"
 * when it has no key, followed by the child count from addCounter. The key also serves as the
 * parent token and takes part in equality and hashing together with the expression.
 */
package com.raldaro.toad.ui.sourceviewer;

import com.raldaro.toad.qp5.IExpression;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.ui.images.ImageAdapter;

import java.util.Objects;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public class JsonArrayOutlineNode extends AbstractJsonOutlineNode implements IJsonOutlineNodeWithParent {
    private final IToken key;

    public JsonArrayOutlineNode( IExpression expression, IToken key ) {
        super( expression );

        this.key = key;
    }

    @Override
    public Image getImage() {
        return ImageAdapter.JSON_ARRAY.getImage();
    }

    @Override
    public StyledString getText() {
        StyledString styledString = new StyledString();

        // A null key shows "[]", so a key-less array with four children reads "[] [4]".
        if( key == null ) {
            styledString.append( "[]" );
        }
        else {
            // With a key whose text is items and five children, the label reads "items [5]".
            styledString.append( key.getText(), KEY_STYLER );
        }

        addCounter( styledString );

        return styledString;
    }

    @Override
    public IToken getParentToken () {
        return key;
    }

    @Override
    public boolean equals ( Object object ) {
        if( !( object instanceof JsonArrayOutlineNode ) ) {
            return false;
        }

        JsonArrayOutlineNode other = (JsonArrayOutlineNode) object;

        return Objects.equals( getValue(), other.getValue() ) && Objects.equals( this.key, other.key );
    }

    @Override
    public int hashCode () {
        return Objects.hash( getValue(), key );
    }

}
