/*
 * Turns parsed SQL tokens into JFace text attributes that carry only a foreground color, taken
 * from the injected ColorRegistry by the key of a SyntaxColorConstants value. createTextAttribute
 * picks a color from the token's category. Identifiers go to identifier(), which reads the token's
 * whitespace-separated "type-of" words and checks them in a fixed priority order. Routine
 * identifiers are then refined by looking at the parents in the token's model definition for a
 * PACKAGE type. The registry is the only state, and it is shared by every call.
 */
package com.raldaro.toad.ui.tokens;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.parser.SyntaxColorConstants;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.text.TextAttribute;

public class TextAttributeFactory {

    /**
     * Splits on runs of whitespace, so "function  column" yields two words.
     */
    private static final String SPLIT_PATTERN = "\\s+";
    private static final String PROCEDURE = "procedure";
    private static final String FUNCTION = "function";
    private static final String SCHEMA = "schema";
    private static final String DATABASE = "database";
    private static final String ALIAS = "alias";
    private static final String EXPRESSION = "expression";
    private static final String AGGREGATE = "aggregate";
    private static final String COLUMN = "column";
    private static final String DATATYPE = "datatype";

    private final ColorRegistry colorRegistry;

    public TextAttributeFactory(ColorRegistry colorRegistry) {
        this.colorRegistry = colorRegistry;
    }

    /**
     * Categories not listed fall to the default and get null, meaning no styling is applied.
     */
    public TextAttribute createTextAttribute(IToken token) {
        switch (token.getCategory()) {
            case IDENTIFIER:
                return identifier(token);

            case TYPE:
                return newForeground(SyntaxColorConstants.DATATYPE);

            // A type's size and scale are colored like literals rather than like the datatype
            // itself.
            case TYPE_SIZE:
            case TYPE_SCALE:
            case LITERAL:
                return newForeground(SyntaxColorConstants.LITERAL);

            case VALUE_LITERAL:
            case JSON_VALUE:
                return newForeground(SyntaxColorConstants.VALUE_LITERAL);

            case KEY_LITERAL:
            case JSON_KEY:
                return newForeground(SyntaxColorConstants.KEY_LITERAL);

            case KEYWORD:
                return newForeground(SyntaxColorConstants.KEYWORD);

            case INTRINSIC:
                return newForeground(SyntaxColorConstants.ROUTINES);

            case VARIABLE:
            case PARAM:
            case PARAM_SPEC:
                return newForeground(SyntaxColorConstants.VARIABLE);

            case ALIAS:
                return newForeground(SyntaxColorConstants.ALIAS);

            case COMMENT:
                return newForeground(SyntaxColorConstants.COMMENT);

            default:
                return null;
        }
    }

    private TextAttribute identifier(IToken token) {
        // The attribute is cast to String, so a non-String value would throw ClassCastException.
        String typeOf = (String) token.getAttribute("type-of");

        if (typeOf == null || typeOf.isEmpty()) {
            return newForeground(SyntaxColorConstants.OBJECT);
        }

        // Copies into an ArrayList because Arrays.asList is fixed-size, and getRoutineForeground
        // calls removeAll on this list.
        List<String> typesOf = new ArrayList<>(Arrays.asList(typeOf.split(SPLIT_PATTERN)));
        // The order of checks sets priority: "column alias" is colored ALIAS, and "expression
        // function" is colored ROUTINES.
        if (typesOf.contains(ALIAS)) {
            return newForeground(SyntaxColorConstants.ALIAS);
        }
        if (typesOf.contains(EXPRESSION)) {
            return newForeground(SyntaxColorConstants.ROUTINES);
        }
        if (typesOf.contains(PROCEDURE) ||
                typesOf.contains(FUNCTION) ||
                typesOf.contains(AGGREGATE)) {
            return getRoutineForeground(token, typesOf);
        }
        if (typesOf.contains(COLUMN)) {
            return newForeground(SyntaxColorConstants.COLUMN);
        }
        if (typesOf.contains(DATATYPE)) {
            return newForeground(SyntaxColorConstants.DATATYPE);
        }
        // A word set matching none of the checks, such as "table", falls through to OBJECT.
        if (typesOf.contains(DATABASE) || typesOf.contains(SCHEMA)) {
            return newForeground(SyntaxColorConstants.SCHEMA);
        }
        return newForeground(SyntaxColorConstants.OBJECT);
    }

    private TextAttribute getRoutineForeground(IToken token, List<String> typesOf) {
        // Strips the routine words so that only other roles remain. "function column" leaves
        // ["column"] and is colored OBJECT, not COLUMN.
        typesOf.removeAll(Arrays.asList(PROCEDURE, FUNCTION, AGGREGATE));
        SyntaxColorConstants color;
        if (typesOf.isEmpty()) {
            // A pure routine is colored METHOD when one of its parents is a package, otherwise
            // ROUTINES.
            color = isPackageMethod(token) ? SyntaxColorConstants.METHOD : SyntaxColorConstants.ROUTINES;
        } else {
            color = SyntaxColorConstants.OBJECT;
        }
        return newForeground(color);
    }

    private boolean isPackageMethod(IToken token) {
        // Answers false whenever the chain produces no value, so a token without a usable model
        // definition is treated as a standalone routine.
        return OptionalInstance.of(token.getAttribute("model-definition"), ModelDefinition.class)
                .map(ModelDefinition::getParents)
                .map(Arrays::stream)
                .map(this::constainsPackageParent)
                .orElse(Boolean.FALSE);
    }

    private boolean constainsPackageParent(Stream<ModelDefinition> parents) {
        // Gives true as soon as any parent lists PACKAGE among its model types. An empty parent
        // array gives false.
        return parents.map(ModelDefinition::getModelTypes)
                .map(Arrays::asList)
                .anyMatch(this::constainsPackage);
    }

    private boolean constainsPackage(List<ModelType> types) {
        return types.contains(ModelType.PACKAGE);
    }

    private TextAttribute newForeground(SyntaxColorConstants color) {
        // Builds a new foreground-only attribute on each call. The color is looked up by the
        // constant's string value.
        return new TextAttribute(colorRegistry.get(color.value()));
    }
}
