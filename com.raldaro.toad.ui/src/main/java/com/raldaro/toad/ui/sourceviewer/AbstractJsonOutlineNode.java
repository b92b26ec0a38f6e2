/*
 * Shared base for JSON outline tree nodes built over parsed expressions. It supplies key and value
 * text stylers that take their colors from the JFace color registry, a child-count suffix for
 * labels, and the choice of icon for a leaf value. Subclasses call addCounter while building a
 * label and getValueItemImage to pick their icon.
 */
package com.raldaro.toad.ui.sourceviewer;

import com.raldaro.toad.qp5.IExpression;
import com.raldaro.toad.ui.detailbrowser.outline.OutlineNode;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.parser.SyntaxColorConstants;

import javax.json.JsonNumber;
import javax.json.JsonValue;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextStyle;

abstract public class AbstractJsonOutlineNode extends OutlineNode <IExpression> {
    /**
     * The color is looked up on each applyStyles call, so the registry's current key color is used
     * whenever a label is styled.
     */
    protected static final StyledString.Styler KEY_STYLER = new StyledString.Styler() {
        @Override
        public void applyStyles( TextStyle textStyle ) {
            textStyle.foreground = JFaceResources.getColorRegistry().get( SyntaxColorConstants.KEY_LITERAL.value() );
        }
    };
    protected static final StyledString.Styler VALUE_STYLER = new StyledString.Styler() {
        @Override
        public void applyStyles( TextStyle textStyle ) {
            textStyle.foreground = JFaceResources.getColorRegistry().get( SyntaxColorConstants.VALUE_LITERAL.value() );
        }
    };

    public AbstractJsonOutlineNode ( IExpression value ) {
        super( value );
    }

    protected void addCounter( StyledString styledString ) {
        // Only counts above one are shown: three children append " [3]", while one child or none
        // append nothing.
        if( getChildren() != null && getChildren().length > 1 ) {
            styledString.append( new StringBuilder( " [" ).append( getChildren().length ).append( "]" ).toString(), StyledString.COUNTER_STYLER );
        }
    }

    /**
     * JsonValue inputs are typed by their value type; any other object is typed from its toString
     * text, so it must not be null.
     */
    protected Image getValueItemImage( Object value ) {
        if( value instanceof JsonValue ) {
            return getJsonImageValue( (JsonValue) value );
        }

        String jsonValue = value.toString();
        // The whole text is matched. "true" or "false" gives the boolean icon, and "undefined" or
        // "null" gives the null icon. Anything Double.parseDouble accepts, such as "12" or "1e5",
        // gives the double icon, and everything else gives the string icon.
        if( jsonValue.matches( "(true|false)" ) ) {
            return ImageAdapter.JSON_BOOLEAN.getImage();
        }
        else if( jsonValue.equals( "undefined" ) ) {
            return ImageAdapter.JSON_NULL.getImage();
        }
        else if( jsonValue.equals( "null" ) ) {
            return ImageAdapter.JSON_NULL.getImage();
        }

        try {
            Double.parseDouble( jsonValue );
            return ImageAdapter.JSON_DOUBLE.getImage();
        }
        catch ( NumberFormatException nfe ) {
            return ImageAdapter.JSON_STRING.getImage();
        }
    }

    private Image getJsonImageValue( JsonValue value ) {
        switch ( value.getValueType() ) {
            case STRING:
                return ImageAdapter.JSON_STRING.getImage();

            case NUMBER:
                // Integral numbers that fit in an int get the 32-bit icon. intValueExact throws
                // ArithmeticException outside the int range, so a value like 3000000000 gets the
                // 64-bit icon. Non-integral numbers such as 1.5 get the double icon.
                if( ( (JsonNumber) value ).isIntegral() ) {
                    try {
                        ( (JsonNumber) value ).intValueExact();
                        return ImageAdapter.JSON_INT32.getImage();
                    }
                    catch ( ArithmeticException ae ) {
                        return ImageAdapter.JSON_INT64.getImage();
                    }
                }
                else {
                    return ImageAdapter.JSON_DOUBLE.getImage();
                }

            case TRUE:
            case FALSE:
                return ImageAdapter.JSON_BOOLEAN.getImage();

            case NULL:
                return ImageAdapter.JSON_NULL.getImage();
        }

        // OBJECT and ARRAY values match no case and fall through to the string icon.
        return ImageAdapter.JSON_STRING.getImage();
    }
}
