/*
 * Posts usage events for part lifecycle changes: open, close, becoming visible or invisible, and
 * being dragged. Each report method asks the injected PartStateEventCreator for an optional event
 * builder, and posts only when one is present. E4 DI creates the class on demand and keeps a
 * single shared instance.
 */
package com.raldaro.toad.reactive.event.custom.part;

import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.ReactiveEventBuilder;
import com.raldaro.toad.reactive.PartStateEventCreator;

import java.util.function.Consumer;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.swt.graphics.Rectangle;

@Creatable
@Singleton
public class PartStateChangeUsageEventReporter {

	@Inject
	PartStateEventCreator creator;

	public void reportClose(MPart part) { 
		creator.createCloseEvent(part).ifPresent(report());
	}

	/**
	 * Returns a new consumer on each call. The builder's build() runs only when an event is
	 * present, right before it is posted to the EventBroker singleton.
	 */
	Consumer<? super ReactiveEventBuilder> report() {
		return e -> EventBroker.getInstance().post(e.build());
	}

	public void reportVisible(MPart part) {
		creator.createVisibleEvent(part).ifPresent(report());
	}

	public void reportInvisible(MPart part) {
		creator.createInvisibleEvent(part).ifPresent(report());
	}

	public void reportOpen(MPart part) {
		creator.createOpenEvent(part).ifPresent(report());
	}

	/**
	 * The dragged element, the current element and the rectangle are passed unchanged to the
	 * creator, which decides whether an event results.
	 */
	public void reportPartDragged(MUIElement part, MUIElement curElement, Rectangle rectangle) {
		creator.createDraggedEvent(part, curElement, rectangle).ifPresent(report());		
		
	}

}
