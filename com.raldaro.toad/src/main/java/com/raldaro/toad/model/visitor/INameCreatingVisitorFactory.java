/*
 * Supplies one name visitor per naming purpose; DEFAULT holds the shared default implementation,
 * and only the model-finder visitor has a default body here.
 */
package com.raldaro.toad.model.visitor;

public interface INameCreatingVisitorFactory {

    public static final INameCreatingVisitorFactory DEFAULT = new DefaultNameCreatingVisitorFactory();

    public INameCreatingVisitor getCollectionUniqueNameVisitor();
    public INameCreatingVisitor getSimpleNameVisitor();
    public INameCreatingVisitor getTemporaryNameVisitor();
    public INameCreatingVisitor getDisplayNameVisitor();
    public INameCreatingVisitor getCompareUniqueNameVisitor();
    /**
     * Implementations that do not override this get the plain-name model-finder visitor.
     */
    public default INameCreatingVisitor getModelFinderNameVisitor() {
        return new DefaultModelFinderNameCreatingVisitor();
    }
    public INameCreatingVisitor createScriptNameVisitor(final boolean useParentsAndNesting);

}
