/*
 * Computes name-resolution attributes for a parsed item. resolveAttributes picks the work from the
 * item's category. An alias gets references, declaration and specification sets, each filled by
 * running an XPath expression through the injected curried runner. It then falls through to the
 * identifier case, which adds an object type and a model definition when present. The two
 * resolveFunction methods recurse into each other and share one resolvedTokens map per call, so
 * each token is resolved once and then reused.
 */
package com.raldaro.toad.qp5.nr;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.IPositionInfo;
import com.raldaro.toad.qp5.impl.Token;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.qp5.util.IdentifierQuoter;
import com.raldaro.toad.qp5.util.ModelTypeParser;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import qp5j.PiItem;
import qp5j.XPathIter;

public class NameResolutionResolver {

    private final PiItemModelDefinitionFactory factory;
    /**
     * Curried runner that takes an expression, then a context item, then a consumer that reads the
     * matches; its return value is ignored.
     */
    private final Function<String, Function<PiItem, Function<Consumer<XPathIter>, Object>>> piItemListConsumer;


    /**
     * DP: Holder
     */
    private static class LazyHolder {
        /**
         * The default runner opens an XPathIter per query and closes it when the consumer returns,
         * so an iterator never outlives its query.
         */
        private static final NameResolutionResolver INSTANCE = new NameResolutionResolver(
            expr -> pi -> consumer -> {
                try (final XPathIter xpi = new XPathIter(expr, pi)) {
                    consumer.accept(xpi);
                }
                return null;
            },
            PiItemModelDefinitionFactory.getInstance()
        );
    }

    /**
     * Package-private so that a different runner and factory can be supplied in place of the
     * defaults.
     */
    NameResolutionResolver(
        final Function<String, Function<PiItem, Function<Consumer<XPathIter>, Object>>> piItemListConsumer,
        final PiItemModelDefinitionFactory modelDefinitionFactory
    ){
        this.factory = modelDefinitionFactory;
        this.piItemListConsumer = piItemListConsumer;
    }

    public static NameResolutionResolver getInstance(){
        return LazyHolder.INSTANCE;
    }

    private void resolveFunction(PiItem pii, Map<String, Object> attributes, NameResolutionFunction qp5function, String attributeId, Map<Token, Map<String, Object>> resolvedTokens) {
        // A set, so an item reached twice by one expression is listed once.
        Collection<IPositionInfo> refs = new HashSet<>();
        piItemListConsumer
                .apply(qp5function.getExpression())
                .apply(pii)
                .apply(pil -> resolveFunction(resolvedTokens, refs, pil));

        // Stored even when no item matched, so the key is present whenever this runs.
        attributes.put(attributeId, refs);
    }

    /**
     * Drains the iterator until getPiItem returns null; the try block closes each item after use.
     */
    private void resolveFunction(Map<Token, Map<String, Object>> resolvedTokens, Collection<IPositionInfo> refs, XPathIter pil) {
        while (true) {
            try (final PiItem item = pil.getPiItem()) {
                if (item == null) {
                    return;
                }
                Token token = Token.of(item);
                refs.add(token);

                // The entry is added before recursing, so a token reached again through a cycle is
                // not resolved a second time and the recursion ends.
                if (!resolvedTokens.containsKey(token)) {
                    Map<String, Object> attrs = new HashMap<>();
                    resolvedTokens.put(token, attrs);

                    resolveFunction(item, attrs, NameResolutionFunction.QP5_DECLARATION_OF, "declaration-of", resolvedTokens);
                    resolveFunction(item, attrs, NameResolutionFunction.QP5_SPECIFICATION_OF, "specification-of", resolvedTokens);
                }
                // For a new token this runs after both nested lookups, so it copies the full map;
                // a token met while still being resolved gets only what is filled so far.
                resolvedTokens.get(token).forEach(token::addAttribute);
            }
        }
    }

    private Optional<ModelDefinition> resolveModelDefinition(
        final PiItem pii,
        final IdentifierQuoter identifierUnquoter,
        final ModelTypeParser modelTypeParser
    ) {
        return factory.create(pii, identifierUnquoter, modelTypeParser);
    }

    private Optional<String> resolveObjecTypeOf(final PiItem pii) {
        // A null string value becomes empty, so type-of is then left out.
        return Optional.ofNullable(pii.getSinglePiItemStringValue(NameResolutionFunction.QP5_OBJECT_TYPE_OF.getExpression()));
    }

    public Map<String, Object> resolveAttributes(final PiItem pii, final IdentifierQuoter identifierUnquoter,
        final ModelTypeParser modelTypeParser) {
        Objects.requireNonNull(pii);
        Objects.requireNonNull(identifierUnquoter);
        // Created fresh on each call, so resolved tokens are not shared between calls.
        Map<Token, Map<String, Object>> resolvedTokens = new HashMap<>();
        final Map<String, Object> attributes = new HashMap<>();
        switch(Category.getByInt((int) pii.getTag())) {
            case ALIAS: {
                // Seeding the alias itself stops lookups that lead back to it from resolving it
                // again; its map is the one this method returns.
                resolvedTokens.put(Token.of(pii), attributes);
                resolveFunction(pii, attributes, NameResolutionFunction.QP5_REFERENCES_OF, "references-of", resolvedTokens);
                resolveFunction(pii, attributes, NameResolutionFunction.QP5_DECLARATION_OF, "declaration-of", resolvedTokens);
                resolveFunction(pii, attributes, NameResolutionFunction.QP5_SPECIFICATION_OF, "specification-of", resolvedTokens);
            }
            // an alias also gets the identifier attributes
            case IDENTIFIER: {
                // Each key is added only when a value is present.
                resolveObjecTypeOf(pii).ifPresent(attr -> attributes.put("type-of", attr));
                resolveModelDefinition(pii, identifierUnquoter, modelTypeParser).ifPresent(attr -> attributes.put("model-definition", attr));
                break;
            }
            default:
                // Other categories return an empty map.
                break;
        }

        return attributes;
    }
}
