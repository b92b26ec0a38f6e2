/*
 * Outline node for one element of a JSON array, with its label and icon taken from the element
 * value alone and drawn in the value style. Equality and hashing combine the parsed expression
 * with the element value, so two elements with the same expression and an equal value count as the
 * same node.
 */
package com.raldaro.toad.ui.sourceviewer;

import com.raldaro.toad.qp5.IExpression;

import java.util.Objects;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public class JsonArrayItemOutlineNode extends AbstractJsonOutlineNode {
    private final Object jsonValue;

    public JsonArrayItemOutlineNode ( IExpression expression, Object value ) {
        super( expression );

        this.jsonValue = value;
    }

    @Override
    public Image getImage() {
        // The icon follows getValueItemImage's rules, so a JsonValue is typed by its value type
        // and any other object by its text.
        return getValueItemImage( jsonValue );
    }

    @Override
    public StyledString getText() {
        StyledString styledString = new StyledString();

        styledString.append( getJsonValueString(), VALUE_STYLER );

        return styledString;
    }

    public Object getJsonValue () {
        return jsonValue;
    }

    public String getJsonValueString () {
        // The value must be non-null; its toString text becomes the whole label.
        return jsonValue.toString();
    }

    @Override
    public boolean equals ( Object object ) {
        if( !( object instanceof JsonArrayItemOutlineNode ) ) {
            return false;
        }

        JsonArrayItemOutlineNode other = (JsonArrayItemOutlineNode) object;

        return Objects.equals( getValue(), other.getValue() ) && Objects.equals( this.jsonValue, other.jsonValue );
    }

    @Override
    public int hashCode () {
        return Objects.hash( getValue(), jsonValue );
    }

}
