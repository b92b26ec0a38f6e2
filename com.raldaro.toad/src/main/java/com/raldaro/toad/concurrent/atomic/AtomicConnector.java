package com.raldaro.toad.concurrent.atomic;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Package implemented {@link AtomicReference} of {@link IConnector}.
 */
public class AtomicConnector extends AtomicReference<IConnector>
{
    /**
     * Creates by {@link EmptyConnector#getInstance()}.
     */
    public AtomicConnector()
    {
        this(EmptyConnector.getInstance());
    }
    /**
     * Creates by given connector.
     *
     * @param initialValue
     *            the {@link IConnector} instance
     */
    public AtomicConnector(final IConnector initialValue)
    {
        super(initialValue);
    }
}
