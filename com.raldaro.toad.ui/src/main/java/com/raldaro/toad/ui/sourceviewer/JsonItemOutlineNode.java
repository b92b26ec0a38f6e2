/*
 * Outline node for one key/value pair of a JSON object. It is labeled with the key and, when
 * displayValue is set, a colon and the value, each flattened onto one line. The icon comes from
 * the value's type through getValueItemImage. Equality and hashing use the expression, key, value
 * and display flag together.
 */
package com.raldaro.toad.ui.sourceviewer;

import com.raldaro.toad.qp5.IExpression;

import java.util.Objects;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public class JsonItemOutlineNode extends AbstractJsonOutlineNode {
    /**
     * Package-visible and not final, unlike the display flag; both key and value feed equals and
     * hashCode.
     */
    String jsonKey;
    Object jsonValue;
    private final boolean displayValue;

    public JsonItemOutlineNode ( IExpression expression, String key, Object value, boolean displayValue ) {
        super( expression );
        this.jsonKey = key;
        this.jsonValue = value;
        this.displayValue = displayValue;
    }

    @Override
    public Image getImage() {
        return getValueItemImage( this.jsonValue );
    }

    @Override
    public StyledString getText() {
        // Each run of newlines becomes one space, so "a\n\nb" shows as "a b"; the key must be
        // non-null.
        StyledString styledString = new StyledString( this.jsonKey.replaceAll( "\\n+", " " ), KEY_STYLER );

        if( this.displayValue ) {
            styledString.append( ": " );

            // With displayValue set, key "name" and value "x" render as "name: x", the key in the
            // key style and the value in the value style. The value must be non-null, since its
            // toString text is used.
            String valueText = getJsonValueString().replaceAll( "\\n+", " " );
            styledString.append( valueText, VALUE_STYLER );
        }

        return styledString;
    }

    public String getJsonKey () {
        return jsonKey;
    }

    public Object getJsonValue () {
        return jsonValue;
    }

    public String getJsonValueString () {
        return jsonValue.toString();
    }

    @Override
    public boolean equals ( Object object ) {
        if( !( object instanceof JsonItemOutlineNode ) ) {
            return false;
        }

        JsonItemOutlineNode other = (JsonItemOutlineNode) object;

        // All four parts must match, so the same key and value shown with and without the value
        // count as different nodes.
        return Objects.equals( getValue(),
                               other.getValue() ) && Objects.equals( jsonKey,
                                                                     other.jsonKey ) && Objects.equals( jsonValue,
                                                                                                        other.jsonValue ) && Objects.equals( displayValue,
                                                                                                                                             other.displayValue );
    }

    @Override
    public int hashCode () {
        return Objects.hash( getValue(), jsonKey, jsonValue, displayValue );
    }
}
