/*
 * Extends the quick-doc resolver with visiting of database objects, completion callbacks for
 * details loaded later, and access to the last visited object.
 */
package com.raldaro.toad.ui.quickdoc;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.IDboVisitor;

import java.util.Optional;

public interface IModelQuickDocResolver extends IQuickDocViewDocResolver, IDboVisitor {

    /**
     * No-op fallback: visits do nothing, doc is empty, and it is never active or complete.
     * Listener calls are ignored and no model is reported.
     */
    IModelQuickDocResolver DEFAULT = new IModelQuickDocResolver() {

        @Override
        public void visit(IDbo dbo) {
            // don't do anything
        }

        @Override
        public String getDoc() {
            return "";
        }

        @Override
        public void setActive(boolean active) {
            // don't do anything
        }

        @Override
        public boolean isActive() {
            return false;
        }

        @Override
        public void removeCompletedListener(IResolverCompletedListener listener) {

        }

        @Override
        public boolean hasCompleteInfo() {
            return false;
        }

        @Override
        public void addCompletedListener(IResolverCompletedListener listener) {

        }

        @Override
        public Optional<IDbo> getModel() {
            return Optional.empty();
        }
    };


    boolean hasCompleteInfo();

    void addCompletedListener(IResolverCompletedListener listener);

    void removeCompletedListener(IResolverCompletedListener listener);

    Optional<IDbo> getModel();
}
