/*
 * Collects actions keyed by SWT key code in two maps, one for key press and one for key release.
 * build wraps them in a KeyAdapter that looks up each event's keyCode and runs the matching
 * action. The listener reads the builder's live maps, so actions registered after build still take
 * effect.
 */
package com.raldaro.toad.ui.util.swt;

import com.raldaro.toad.util.functions.Action;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Optional;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

public class KeyListenerBuilder {

    public static KeyListenerBuilder enterPressed(final Action action) {
        final KeyListenerBuilder builder = new KeyListenerBuilder();
        // The main Return key and keypad Enter both map to the same action.
        builder.pressed(action, SWT.CR, SWT.KEYPAD_CR);
        return builder;
    }

    public static KeyListenerBuilder enterReleased(final Action action) {
        final KeyListenerBuilder builder = new KeyListenerBuilder();
        builder.released(action, SWT.CR, SWT.KEYPAD_CR);
        return builder;
    }

    /**
     * Each key code holds at most one action. Registering the same code again replaces the earlier
     * action.
     */
    private final HashMap<Integer, Action> pressedActions = new HashMap<>();
    private final HashMap<Integer, Action> releasedActions = new HashMap<>();

    public KeyListener build() {
        return new KeyAdapter() {

            @Override
            public void keyPressed(final KeyEvent e) {
                // A key with no registered action yields an empty Optional and is ignored.
                getPressedAction(e).ifPresent(Action::execute);
            }

            @Override
            public void keyReleased(final KeyEvent e) {
                getReleasedAction(e).ifPresent(Action::execute);
            }
        };
    }

    private Optional<Action> getPressedAction(final KeyEvent e) {
        return Optional.ofNullable(pressedActions.get(e.keyCode));
    }

    private Optional<Action> getReleasedAction(final KeyEvent e) {
        return Optional.ofNullable(releasedActions.get(e.keyCode));
    }

    /**
     * With no key codes nothing is registered. The builder is always returned, so calls can be
     * chained.
     */
    public KeyListenerBuilder pressed(final Action action, final int... keyCodes) {
        Arrays.stream(keyCodes).forEach(key -> pressedActions.put(key, action));
        return this;
    }

    public KeyListenerBuilder released(final Action action, final int... keyCodes) {
        Arrays.stream(keyCodes).forEach(key -> releasedActions.put(key, action));
        return this;
    }
}
