/*
 * Wraps an object reference with a fixed position so that references can be arranged in order.
 * Name and container reads and writes pass straight to the wrapped reference, while the order
 * stays fixed after construction.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.clauses;

import com.raldaro.toad.dbmodel.util.IArrangeableObject;

import java.util.Objects;

public class ArrangeableDbObjectReferenceDecorator implements IArrangeableObject, IDbObjectReference
{

	private final int order;

	private final IDbObjectReference reference;

	public ArrangeableDbObjectReferenceDecorator(IDbObjectReference reference, int order)
	{
		// A null reference fails here with NullPointerException rather than later, inside a
		// delegated call.
		Objects.requireNonNull(reference);

		this.reference = reference;
		this.order = order;
	}

	public int getOrder()
	{
		return order;
	}

	@Override
	public String getContainerName()
	{
		return reference.getContainerName();
	}

	@Override
	public String getName()
	{
		return reference.getName();
	}

	@Override
	public final boolean equals(Object other)
	{
		// Only another decorator can be equal, so a bare reference with the same names never
		// equals a decorated one.
		if (other instanceof ArrangeableDbObjectReferenceDecorator)
		{
			ArrangeableDbObjectReferenceDecorator arrOthRef = (ArrangeableDbObjectReferenceDecorator) other;
			return Objects.equals(reference, arrOthRef.reference) && this.order == arrOthRef.order;
		}

		return false;
	}

	@Override
	public final int hashCode()
	{
		return Objects.hash(reference.hashCode(), order);
	}

	@Override
	public void setName(String value)
	{
		reference.setName(value);
	}

	@Override
	public void setContainerName(String value)
	{
		reference.setContainerName(value);
	}

	@Override
	public ArrangeableDbObjectReferenceDecorator getCopy()
	{
		return new ArrangeableDbObjectReferenceDecorator(reference.getCopy(), order);
	}

}
