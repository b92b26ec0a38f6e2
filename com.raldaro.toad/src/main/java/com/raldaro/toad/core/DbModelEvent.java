package com.raldaro.toad.core;

import com.raldaro.toad.model.events.VisitableEvent;

public class DbModelEvent extends VisitableEvent {
	private static final long serialVersionUID = 1L;

	/**
	 * Public and mutable field holding the model that raised the event.
	 */
	public IDbModel dbModel;

	/**
	 * Constructor.
	 * 
	 * @param model
	 *            the model associated with the event.
	 * @param source
	 *            the source event.
	 */
	public DbModelEvent(final IDbModel model, final VisitableEvent source) {
		// The source event is passed as the event source; getSource narrows it back.
		super(source);
		this.dbModel = model;
	}

	/**
	 * {@inheritDoc}
	 * Narrows the return type to the {@code VisitableEvent} this event was created from.
	 */
	@Override
	public VisitableEvent getSource() 
	{
		return (VisitableEvent) super.getSource();
	}
}
