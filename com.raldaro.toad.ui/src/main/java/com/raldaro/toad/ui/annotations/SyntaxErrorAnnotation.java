/*
 * Editor annotation for a syntax error, built from a message whose text becomes the annotation
 * text. It keeps the document position and the message's original line and offset, narrowed to
 * int. The quick-fix flag starts false, and a separate flag records whether it was ever set, so a
 * computed false can be told apart from one never computed.
 */
package com.raldaro.toad.ui.annotations;

import com.raldaro.toad.qp5.IMessageInfo;

import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.quickassist.IQuickFixableAnnotation;
import org.eclipse.jface.text.source.Annotation;

public class SyntaxErrorAnnotation extends Annotation implements IQuickFixableAnnotation {

    private boolean isQuickFixable = false;
    /**
     * Becomes true on the first setQuickFixable call and is never reset.
     */
    private boolean isQuicFixableStateSet = false;
    private final Position position;
    private final IMessageInfo message;

    public SyntaxErrorAnnotation(final String type, final boolean isPersistent, final IMessageInfo message, final Position position) {
        super(type, isPersistent, message.getText());
        this.message = message;
        this.position = position;
    }

    public Position getPosition() {
        return position;
    }

    public void setQuickFixable(final boolean state) {
        isQuickFixable = state;
        isQuicFixableStateSet = true;
    }

    public boolean isQuickFixableStateSet() {
        return isQuicFixableStateSet;
    }

    public boolean isQuickFixable() throws AssertionFailedException {
        return isQuickFixable;
    }

    public int getOrigErrorLine() {
        // Narrowing cast; a value beyond the int range would wrap.
        return (int) message.getLine();
    }

    public int getOrigErrorPositionAtLine() {
        return (int) message.getOffset();
    }

    public IMessageInfo getMessage() {
        return message;
    }
}
