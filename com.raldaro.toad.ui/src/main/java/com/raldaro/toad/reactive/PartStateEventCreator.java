/*
 * Turns workbench UI elements into event builders for part open, close, visibility and drag
 * changes. When an input is missing it returns an empty Optional, so callers can skip sending. The
 * state events all go through createBuilder, which uses the element's ID. The drag event also
 * carries the new bounds and the ID of a second, related element.
 */
package com.raldaro.toad.reactive;

import com.raldaro.toad.event.specific.reactive.ReactiveCustomEvent;
import com.raldaro.toad.event.specific.reactive.builder.ReactiveEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.partstate.PartBoundsEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.partstate.PartStateEventBuilder;

import java.util.Optional;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Eclipse injection creates this class on demand, and with Singleton it shares one instance.
 */
@Creatable
@Singleton
public class PartStateEventCreator {

    public Optional<ReactiveEventBuilder> createCloseEvent(MUIElement part) {
        return createBuilder(ReactiveCustomEvent.PART_CLOSED, part);
    }

    public Optional<ReactiveEventBuilder> createVisibleEvent(MUIElement part) {
        return createBuilder(ReactiveCustomEvent.PART_VISIBLE, part);
    }

    public Optional<ReactiveEventBuilder> createInvisibleEvent(MUIElement part) {
        return createBuilder(ReactiveCustomEvent.PART_INVISIBLE, part);
    }

    Optional<ReactiveEventBuilder> createBuilder(ReactiveCustomEvent event, MUIElement part) {

        // A null element gives no builder instead of an exception, so callers must handle the
        // empty case.
        if (part == null) {
            return Optional.empty();
        }

        return Optional.of(new PartStateEventBuilder(event, part.getElementId()));
    }

    public Optional<ReactiveEventBuilder> createOpenEvent(MUIElement part) {

        return createBuilder(ReactiveCustomEvent.PART_OPEN, part);
    }

    public Optional<ReactiveEventBuilder> createDraggedEvent(MUIElement activePart, MUIElement curElement,
            Rectangle newBounds) {

        // Any missing argument yields no event, because both the bounds and the related element
        // are needed.
        if (activePart == null || curElement == null || newBounds == null) {
            return Optional.empty();
        }

        PartBoundsEventBuilder builder = new PartBoundsEventBuilder(ReactiveCustomEvent.PART_DRAGGED,
                activePart.getElementId());

        builder.addNewBounds(newBounds.x, newBounds.y, newBounds.width, newBounds.height);
        builder.addRelatedElementId(curElement.getElementId());

        return Optional.of(builder);
    }
}
