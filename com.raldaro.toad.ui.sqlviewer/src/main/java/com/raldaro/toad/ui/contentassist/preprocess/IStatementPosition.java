/*
 * Describes what content assist may propose at a cursor position and how each kind of object is
 * handled. It covers the allowed position objects, whether functions fit, the text appended after
 * a chosen object, whether the object triggers auto-assist, and its template priority.
 */
package com.raldaro.toad.ui.contentassist.preprocess;

import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.TemplatePriority;

import java.util.Collections;
import java.util.Set;

public interface IStatementPosition {

    Set<PositionObject> getObjects();

    boolean contains(PositionObject object);

    boolean isFunctionAllowed();

    String getPostfix(PositionObject object);

    boolean isAutoAssist(PositionObject object);

    TemplatePriority getTemplatePriority(PositionObject object);

    /**
     * Null-object position: it proposes nothing, allows no functions, appends nothing, never
     * auto-assists and ranks templates LOW. Its object set is the immutable empty set.
     */
    IStatementPosition UNKNOWN = new IStatementPosition() {

        @Override
        public Set<PositionObject> getObjects() {
            return Collections.<PositionObject>emptySet();
        }

        @Override
        public boolean contains(PositionObject object) {
            return false;
        }

        @Override
        public boolean isFunctionAllowed() {
            return false;
        }

        @Override
        public String getPostfix(PositionObject object) {
            return "";
        }

        @Override
        public boolean isAutoAssist(PositionObject object) {
            return false;
        }

        @Override
        public TemplatePriority getTemplatePriority(PositionObject object) {
            return TemplatePriority.LOW;
        }
    };
}
