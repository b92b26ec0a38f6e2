/*
 * Decorates another quick-doc resolver for an object reached through an alias. Every call is
 * passed to the wrapped resolver, including visit, which has the model accept the wrapped resolver
 * directly. Only getDoc differs. It starts the wrapped documentation with an "Alias:" line showing
 * the alias icon and the italic alias, followed by an "Object:" label before the wrapped text.
 */
package com.raldaro.toad.ui.quickdoc;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.html.HtmlConstants;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.util.html.HtmlBuilder;

import java.util.Optional;

public class AliasModelQuickDocResolverExtension implements IModelQuickDocResolver {

    private final IModelQuickDocResolver resolver;
    private final String alias;

    public AliasModelQuickDocResolverExtension(IModelQuickDocResolver resolver, String alias) {
        this.resolver = resolver;
        this.alias = alias;
    }

    @Override
    public boolean isActive() {
        return resolver.isActive();
    }

    @Override
    public void setActive(boolean active) {
        resolver.setActive(active);
    }

    @Override
    public String getDoc() {
        String imageTag = HtmlConstants.createImageTag(ImageAdapter.ALIAS, null);
        HtmlBuilder builder = new HtmlBuilder();
        // The non-breaking spaces, 9 after "Alias:" and 5 after "Object:", pad the two labels so
        // their values start at about the same column.
        builder.appendB("Alias:").appendNBSP(9).append(imageTag).appendI(alias).appendBr().appendB("Object:").appendNBSP(5) //$NON-NLS-1$ //$NON-NLS-2$
                .append(resolver.getDoc());
        return builder.toString();
    }

    @Override
    public void visit(IDbo dbo) {
        // delegate
        dbo.accept(resolver);
    }

    @Override
    public boolean hasCompleteInfo() {
        // delegate
        return resolver.hasCompleteInfo();
    }

    @Override
    public void addCompletedListener(IResolverCompletedListener listener) {
        // delegate
        resolver.addCompletedListener(listener);
    }

    @Override
    public void removeCompletedListener(IResolverCompletedListener listener) {
        // delegate
        resolver.removeCompletedListener(listener);
    }

    @Override
    public Optional<IDbo> getModel() {
        return resolver.getModel();
    }
}
