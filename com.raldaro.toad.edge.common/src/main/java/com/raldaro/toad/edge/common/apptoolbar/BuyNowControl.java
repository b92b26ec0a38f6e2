/*
 * Hosts the Buy Now area of the toolbar: a white label with the trial text, and a BuyNowButton
 * that opens the purchase page and posts a click-stream event. Once the GUI is built, the class
 * subscribes to EntitlementItemsEvent through an asynchronous dispatcher. Each event reaches
 * visit, is wrapped in a BuyNowCheck and goes to updateUI, which decides on the calling thread and
 * then changes widgets on the UI thread. Visibility is set through both the exclude flag of the
 * parent's GridData and setVisible, followed by a layout of an ancestor three levels up.
 */
package com.raldaro.toad.edge.common.apptoolbar;

import com.raldaro.toad.core.license.EntitlementService;
import com.raldaro.toad.event.IEvent;
import com.raldaro.toad.event.broker.AsynchronousDispatcher;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.broker.IEventVisitor;
import com.raldaro.toad.event.specific.reactive.ReactiveClickStreamEvent;
import com.raldaro.toad.event.specific.reactive.builder.ClickStreamEventBuilder;
import com.raldaro.toad.ui.license.process.EntitlementItemsEvent;
import com.raldaro.toad.ui.quest.QuestUrl;
import com.raldaro.toad.ui.quest.colors.QuestColors;
import com.raldaro.toad.ui.services.notification.api.INotification;
import com.raldaro.toad.ui.util.colors.CommonColorRegistry;

import java.util.Collection;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class BuyNowControl implements IEventVisitor {

    private BuyNowButton button;
    private Color background = CommonColorRegistry.getColor(0, 140, 188);

    private Composite parent;

    private Label label;

    @Inject
    private UISynchronize uiSync;

    /**
     * Runs once after injection. The subscription is made last, so events arrive only after the
     * button, label and parent fields are set.
     */
    @PostConstruct
    public void createGui(Composite composite) {

        this.parent = composite;
        Composite container = new Composite(parent, SWT.NONE);
        GridDataFactory.fillDefaults()
                       .align(SWT.CENTER, SWT.CENTER)
                       .grab(true, true)
                       .applyTo(container);
        // Two columns: the label on the left and the button on the right, with 6-pixel top and
        // bottom margins.
        GridLayoutFactory.fillDefaults()
                         .extendedMargins(2, 2, 6, 6)
                         .numColumns(2)
                         .spacing(0, 0)
                         .applyTo(container);
        this.parent.setBackground(background);
        container.setBackground(background);
        label = new Label(container, SWT.NONE);
        label.setForeground(QuestColors.WHITE.getColor());
        label.setText("");
        GridDataFactory.fillDefaults()
                       .align(SWT.LEFT, SWT.CENTER)
                       .grab(false, false)
                       .applyTo(label);

        this.button = new BuyNowButton(container, "Buy Now", () -> {
            QuestUrl.QUEST_BUY.open();
            EventBroker.getInstance().post(new ClickStreamEventBuilder(ReactiveClickStreamEvent.TOOLBAR_BUYNOW).build());
        });
        GridDataFactory.fillDefaults()
                       .align(SWT.RIGHT, SWT.FILL)
                       .indent(10, 0)
                       .grab(false, false)
                       .minSize(-1, 22)
                       .applyTo(button);

        EventBroker.getInstance().subscribe(EntitlementItemsEvent.class, new AsynchronousDispatcher(this));
    }

    private void update(Collection<INotification> notifications) {
        BuyNowCheck check = new BuyNowCheck(notifications, EntitlementService.getInstance());
        updateUI(check);
    }

    /**
     * isBuyNowNeeded is evaluated on the calling thread before asyncExec. The same check object is
     * read again inside the runnable to get the label text.
     */
    void updateUI(BuyNowCheck check) {
        final boolean buyNowNeeded = check.isBuyNowNeeded();

        uiSync.asyncExec(() -> {
            // The widgets may be disposed by the time the runnable runs, so the button's state
            // guards all widget access.
            if (!this.button.isDisposed()) {
                // The parent's layout data must be a GridData, or this cast fails.
                GridData data = (GridData) this.parent.getLayoutData();
                boolean excluded = data.exclude;
                // nothing to do when the current exclusion state already matches
                if (excluded && !buyNowNeeded) {
                    return;
                } else if (!excluded && buyNowNeeded) {
                    return;
                }

                label.setText(check.getText());
                // A blank text stops here and leaves exclude and visibility unchanged, so the area
                // is neither shown nor hidden.
                if (label.getText().isBlank()) {
                    return;
                }

                // Example: with no purchase and a trial notification showing 5 days left,
                // buyNowNeeded is true. If the parent was excluded, exclude becomes false and the
                // parent becomes visible.
                data.exclude = !buyNowNeeded;
                this.parent.setVisible(buyNowNeeded);
                // The composite three levels above the parent is laid out so the surrounding
                // toolbar items move into or out of the space, and update then processes pending
                // paints.
                this.parent.getParent().getParent().getParent().layout();
                this.parent.getParent().getParent().getParent().update();
            }
        });
    }

    @Override
    public void visit(IEvent event) {
        // Other event types are ignored.
        if (event instanceof EntitlementItemsEvent) {
            this.update(((EntitlementItemsEvent) event).getItems());
        }
    }

}
