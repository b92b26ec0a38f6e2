/*
 * Wraps an SWT Text inside a decorated composite. createControl builds the Text with this
 * composite as parent and attaches a shared listener that selects all of its content whenever it
 * gains focus. The remaining methods forward to that Text or adjust this composite's layout data.
 * textWidget stays null until createControl has run, so every forwarding method depends on that
 * call having happened first.
 */
package com.raldaro.toad.ui.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class TextWithDecorator extends AbstractControlWithDecorator {
    private Text textWidget;

    public TextWithDecorator(Composite parent, int style, String widgetId) {
        super(parent, style, true, widgetId);
    }

    public void addModifyListener(ModifyListener listener) {
        textWidget.addModifyListener(listener);
    }

    public void addVerifyListener(VerifyListener listener) {
        textWidget.addVerifyListener(listener);
    }

    @Override
    protected void createControl(int style) {
        textWidget = new Text(this, style);
        // Selecting on focus means typing over a focused field replaces its whole value rather
        // than appending to it.
        textWidget.addListener(SWT.FocusIn, selectOnFocusListener);
    }

    @Override
    public Text getControl() {
        return textWidget;
    }

    public String getText() {
        return textWidget.getText();
    }

    public void removeModifyListener(ModifyListener listener) {
        textWidget.removeModifyListener(listener);
    }

    public void removeVerifyListener(VerifyListener listener) {
        textWidget.removeVerifyListener(listener);
    }

    public void setEchoChar(char echo) {
        textWidget.setEchoChar(echo);
    }

    public void setEditable(boolean enabled) {
        textWidget.setEditable(enabled);
    }

    /**
     * Expects the layout data to be a GridData, or the cast throws ClassCastException. Widths
     * below 20 are raised to 20, so 5 becomes 20 while 150 stays 150.
     */
    public void setMinimumWidth(int width) {
        ((GridData) getLayoutData()).minimumWidth = Math.max(20, width);
    }

    public void setText(String text) {
        textWidget.setText(text);
    }

    /**
     * One static listener is shared by every instance. Because it casts event.widget to Text, it
     * must be attached only to Text widgets.
     */
    private static Listener selectOnFocusListener = event -> {
        Text focusedText = (Text) event.widget;
        focusedText.selectAll();
    };

    /**
     * Set grey-coloured message
     *
     * @param message the message
     */
    public void setMessage(String message) {
        textWidget.setMessage(message);
    }
}
