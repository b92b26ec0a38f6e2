/*
 * Builds a ModelDefinition, with its owner chain, from a parsed SQL element by querying it with
 * name-resolution expressions. create reads the element's object-type string and sends alias items
 * on to the item they name. For other items it parses the types and builds one parent per owner.
 * Every lookup goes through piItemListConsumer, which opens an iterator for an expression on an
 * item, passes it to a callback and returns the callback's result, so items are read only inside
 * that callback.
 */
package com.raldaro.toad.qp5.nr;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.qp5.util.IdentifierQuoter;
import com.raldaro.toad.qp5.util.ModelTypeParser;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

import qp5j.PiItem;
import qp5j.QP5Lib;
import qp5j.XPathIter;

public class PiItemModelDefinitionFactory {

    private static final String ALIAS_PREFIX = "alias ";

    /**
     * Curried as expression, then item, then callback; the callback's result comes back as Object,
     * so callers cast it.
     */
    private final Function<String, Function<PiItem, Function<Function<XPathIter, Optional<ModelDefinition>>, Object>>> piItemListConsumer;

    private static class LazyHolder {
        /**
         * The default closes the iterator through try-with-resources as soon as the callback
         * returns.
         */
        private static final PiItemModelDefinitionFactory INSTANCE = new PiItemModelDefinitionFactory(expr -> pi -> consumer -> {
            try (XPathIter xpi = new XPathIter(expr, pi)) {
                return consumer.apply(xpi);
            }
        });
    }

    public static PiItemModelDefinitionFactory getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Public so a consumer other than the XPathIter default can be injected.
     */
    public PiItemModelDefinitionFactory(Function<String, Function<PiItem, Function<Function<XPathIter, Optional<ModelDefinition>>, Object>>> piItemListConsumer) {
        this.piItemListConsumer = piItemListConsumer;
    }

    public Optional<ModelDefinition> create(PiItem pii, IdentifierQuoter identifierUnquoter, ModelTypeParser modelTypeParser) {
        // Only element items become definitions; any other item type gives an empty result.
        if (!validatePiItem(pii)) {
            return Optional.empty();
        }

        String objectTypesOf = pii.getSinglePiItemStringValue(NameResolutionFunction.QP5_OBJECT_TYPE_OF.getExpression());
        if (Str.isEmpty(objectTypesOf)) {
            return Optional.empty();
        }

        // An alias item carries no types of its own; its definition comes from the item it points
        // at.
        if (objectTypesOf.startsWith(ALIAS_PREFIX)) {
            return createAlias(pii, identifierUnquoter, modelTypeParser);
        }

        List<ModelType> types = modelTypeParser.parse(objectTypesOf);

        List<ModelDefinition> parents = new ArrayList<>();
        // Each owner is resolved by create itself, so parents are built recursively up the owner
        // chain; owners that resolve to empty are left out.
        piItemListConsumer.apply(NameResolutionFunction.QP5_OWNER_OF.getExpression()).apply(pii)
                .apply(pil -> {
                    createParents(identifierUnquoter, modelTypeParser, parents, pil);
                    // The callback must return a value; the parents list is filled as a side
                    // effect.
                    return null;
                });

        ModelDefinition md = new ModelDefinition(identifierUnquoter.unquote(pii.getSqlText()), types.toArray(new ModelType[types.size()]),
                parents.toArray(new ModelDefinition[parents.size()]));
        // Strict when the SQL text is quoted: with a double-quote quotation, the text "Emp" gives
        // the name Emp and strict true.
        md.setStrict(identifierUnquoter.isQuoted(pii.getSqlText()));
        return Optional.of(md);
    }

    @SuppressWarnings("unchecked")
    private Optional<ModelDefinition> createAlias(PiItem pii, IdentifierQuoter identifierUnquoter, ModelTypeParser modelTypeParser) {
        // Only the first specification item is read; when there is none, the alias falls back to
        // its declarations.
        return (Optional<ModelDefinition>) piItemListConsumer.apply(NameResolutionFunction.QP5_SPECIFICATION_OF.getExpression()).apply(pii).apply(pil -> {
            try (PiItem specificationOf = pil.getPiItem()) {
                if (Objects.isNull(specificationOf)) {
                    return createAliasFromDeclaration(pii, identifierUnquoter, modelTypeParser);
                } else {
                    return create(specificationOf, identifierUnquoter, modelTypeParser);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private Optional<ModelDefinition> createAliasFromDeclaration(PiItem pii, IdentifierQuoter identifierUnquoter, ModelTypeParser modelTypeParser) {
        // Walks the declarations in order and returns the first one whose first specification
        // yields a definition, or empty when none does.
        return (Optional<ModelDefinition>) piItemListConsumer.apply(NameResolutionFunction.QP5_DECLARATION_OF.getExpression()).apply(pii).apply(pil -> {
            while (true) {
                try (PiItem declaration = pil.getPiItem()) {
                    if (declaration == null) {
                        break;
                    }

                    Optional<ModelDefinition> def = (Optional<ModelDefinition>) piItemListConsumer.apply(NameResolutionFunction.QP5_SPECIFICATION_OF.getExpression())
                            .apply(declaration)
                            .apply(specPil -> {
                                try (PiItem spec = specPil.getPiItem()) {
                                    if (Objects.nonNull(spec)) {
                                        return create(spec, identifierUnquoter, modelTypeParser);
                                    }
                                }
                                return Optional.empty();
                            });
                    if (def.isPresent()) {
                        return def;
                    }
                }
            }

            return Optional.empty();
        });
    }

    /**
     * Reads owners until the iterator gives null, closing each item once its definition is built.
     */
    private void createParents(IdentifierQuoter identifierUnquoter, ModelTypeParser modelTypeParser, List<ModelDefinition> parents,
            XPathIter ownersOf) {
        while (true) {
            try (PiItem ownerOf = ownersOf.getPiItem()) {
                if (ownerOf == null) {
                    break;
                }
                create(ownerOf, identifierUnquoter, modelTypeParser).ifPresent(parents::add);
            }
        }
    }

    private boolean validatePiItem(PiItem pii) {
        if (pii.getType() == QP5Lib.QP5_TYPE_ELEMENT) {
            return true;
        }

        return false;
    }
}
