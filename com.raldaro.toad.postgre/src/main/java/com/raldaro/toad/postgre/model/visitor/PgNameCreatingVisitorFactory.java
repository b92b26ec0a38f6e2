/*
 * Supplies the PostgreSQL naming visitors through one shared factory instance returned by
 * getInstance. Each getter builds a new visitor on every call. The simple-name visitor is the
 * exception: it is delegated to DEFAULT. The temporary-name visitor gets a suffix supplier based
 * on the current time in milliseconds.
 */
package com.raldaro.toad.postgre.model.visitor;

import com.raldaro.toad.model.visitor.INameCreatingVisitor;
import com.raldaro.toad.model.visitor.INameCreatingVisitorFactory;

public class PgNameCreatingVisitorFactory implements INameCreatingVisitorFactory {

    protected PgNameCreatingVisitorFactory() {
    }

    public static PgNameCreatingVisitorFactory getInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    public INameCreatingVisitor getCollectionUniqueNameVisitor() {
        return new PgCollectionUniqueNameVisitor();
    }

    @Override
    public INameCreatingVisitor getSimpleNameVisitor() {
        return DEFAULT.getSimpleNameVisitor();
    }

    @Override
    public INameCreatingVisitor getTemporaryNameVisitor() {
        // The supplier is queried on each visit, so names made within the same millisecond share a
        // suffix.
        return new PgTemporaryNameVisitor(() -> String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public INameCreatingVisitor getDisplayNameVisitor() {
        return new PgDisplayNameCreatingVisitor();
    }

    @Override
    public INameCreatingVisitor getCompareUniqueNameVisitor() {
        return new PgCompareUniqueNameVisitor();
    }

    @Override
    public INameCreatingVisitor getModelFinderNameVisitor() {
        return new PgModelFinderNameVisitor();
    }

    @Override
    public INameCreatingVisitor createScriptNameVisitor(boolean appendScopeId) {
        return new PgScriptNameVisitor(appendScopeId);
    }

    /**
     * The holder class is initialized only on the first getInstance call, so the JVM's class
     * initialization creates the instance lazily and exactly once.
     */
    private static class LazyHolder {
        private static PgNameCreatingVisitorFactory INSTANCE = new PgNameCreatingVisitorFactory();
    }
}
