/*
 * Provides an IPartListener whose callbacks all do nothing, along with a builder and static
 * factories that create listeners from lambdas for only the events of interest. Callbacks never
 * set on the builder stay no-ops. Subclasses can instead override just the methods they need.
 */
package com.raldaro.toad.ui.util;

import java.util.function.Consumer;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.IPartListener;

public abstract class PartAdapterE4 implements IPartListener
{

    public static class PartAdapterE4Builder
    {
        /**
         * Each default is a no-op lambda, so unset events are ignored. Passing null to a setter
         * makes that event throw a NullPointerException when it fires.
         */
        Consumer<MPart> activatedConsumer = (t) -> {
        };
        Consumer<MPart> broughtToTopConsumer = (t) -> {
        };
        Consumer<MPart> deactivatedConsumer = (t) -> {
        };
        Consumer<MPart> hiddenConsumer = (t) -> {
        };
        Consumer<MPart> visibleConsumer = (t) -> {
        };

        public PartAdapterE4Builder activated(Consumer<MPart> activatedConsumer)
        {
            this.activatedConsumer = activatedConsumer;
            return this;
        }

        public PartAdapterE4Builder broughtToTop(Consumer<MPart> broughtToTopConsumer)
        {
            this.broughtToTopConsumer = broughtToTopConsumer;
            return this;
        }

        /**
         * The returned listener reads the builder's fields each time an event fires, so calling a
         * setter on the same builder after build also changes listeners already built.
         */
        public IPartListener build()
        {
            return new PartAdapterE4()
            {
                @Override
                public void partActivated(MPart part)
                {
                    activatedConsumer.accept(part);
                }

                @Override
                public void partBroughtToTop(MPart part)
                {
                    broughtToTopConsumer.accept(part);
                }

                @Override
                public void partDeactivated(MPart part)
                {
                    deactivatedConsumer.accept(part);
                }

                @Override
                public void partHidden(MPart part)
                {
                    hiddenConsumer.accept(part);
                }

                @Override
                public void partVisible(MPart part)
                {
                    visibleConsumer.accept(part);
                }

            };
        }

        public PartAdapterE4Builder deactivated(Consumer<MPart> deactivatedConsumer)
        {
            this.deactivatedConsumer = deactivatedConsumer;
            return this;
        }

        public PartAdapterE4Builder hidden(Consumer<MPart> hiddenConsumer)
        {
            this.hiddenConsumer = hiddenConsumer;
            return this;
        }

        public PartAdapterE4Builder visible(Consumer<MPart> visibleConsumer)
        {
            this.visibleConsumer = visibleConsumer;
            return this;
        }
    }

    /**
     * Shortcut for a listener that reacts only to activation; the four factories below do the same
     * for their single event.
     */
    public static IPartListener activated(Consumer<MPart> activatedConsumer)
    {
        return new PartAdapterE4Builder().activated(activatedConsumer).build();
    }

    public static IPartListener broughtToTop(Consumer<MPart> broughtToTopConsumer)
    {
        return new PartAdapterE4Builder().broughtToTop(broughtToTopConsumer).build();
    }

    public static IPartListener deactivated(Consumer<MPart> deactivatedConsumer)
    {
        return new PartAdapterE4Builder().deactivated(deactivatedConsumer).build();
    }

    public static IPartListener hidden(Consumer<MPart> hiddenConsumer)
    {
        return new PartAdapterE4Builder().hidden(hiddenConsumer).build();
    }

    public static IPartListener visible(Consumer<MPart> visibleConsumer)
    {
        return new PartAdapterE4Builder().visible(visibleConsumer).build();
    }

    /**
     * The empty bodies let subclasses override only the events they handle.
     */
    @Override
    public void partActivated(MPart part)
    {
    }

    @Override
    public void partBroughtToTop(MPart part)
    {
    }

    @Override
    public void partDeactivated(MPart part)
    {
    }

    @Override
    public void partHidden(MPart part)
    {
    }

    @Override
    public void partVisible(MPart part)
    {
    }
}
