/*
 * Default source of name visitors: each method builds a fresh visitor, so the state a visitor
 * keeps from its visit is never shared between callers.
 */
package com.raldaro.toad.model.visitor;

final class DefaultNameCreatingVisitorFactory implements INameCreatingVisitorFactory {

    @Override
    public INameCreatingVisitor getCollectionUniqueNameVisitor() {
        return new DefaultCollectionUniqueNameCreatingVisitor();
    }

    @Override
    public INameCreatingVisitor getSimpleNameVisitor() {
        return new DefaultSimpleNameCreatingVisitor();
    }

    @Override
    public INameCreatingVisitor getTemporaryNameVisitor() {
        // The suffix is the current epoch time in milliseconds, read when visit runs rather than
        // when the visitor is built.
        return new DefaultTemporaryNameCreatingVisitor(()-> String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public INameCreatingVisitor getDisplayNameVisitor() {
        return new DefaultDisplayNameCreatingVisitor();
    }

    @Override
    public INameCreatingVisitor getCompareUniqueNameVisitor() {
        return new DefaultCollectionUniqueNameCreatingVisitor();
    }

    @Override
    public INameCreatingVisitor createScriptNameVisitor(boolean withParent) {
        return new DefaultScriptNameCreatingVisitor(withParent);
    }

}
