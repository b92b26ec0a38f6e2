/*
 * Adapts the shared compare-schemas-history delegate for the application toolbar. It supplies a
 * toolbar image, its own click-stream event and a bundle id, and passes the injected UI
 * synchronizer and schema compare provider to the base constructor.
 */
package com.raldaro.toad.edge.common.apptoolbar;

import com.raldaro.toad.compare.helper.SchemaCompareProvider;
import com.raldaro.toad.compare.ui.delegates.CompareSchemasHistoryDelegate;
import com.raldaro.toad.edge.common.images.EdgeImageAdapter;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.ReactiveClickStreamEvent;
import com.raldaro.toad.event.specific.reactive.builder.ClickStreamEventBuilder;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import javax.inject.Inject;

import org.eclipse.e4.ui.di.UISynchronize;

public class EdgeAppToolbarCompareSchemasHistoryDelegate extends CompareSchemasHistoryDelegate {

    @Inject
    public EdgeAppToolbarCompareSchemasHistoryDelegate(UISynchronize uiSynchronize, SchemaCompareProvider provider) {
    	super(uiSynchronize, provider);
    }

	@Override
	protected IImageAdapter getImage() {
		return EdgeImageAdapter.APPTOOLBAR_COMPARE;
	}
	
	@Override
	protected void sendReactiveEvent() {
		EventBroker.getInstance().post(new ClickStreamEventBuilder(ReactiveClickStreamEvent.TOOLBAR_COMPARE_HISTORY).build());
	}

	@Override
	protected String getBundle() {
		// The bundle id is returned as a fixed string, so it must be kept in line with this
		// plug-in if the plug-in is renamed.
		return "com.raldaro.toad.edge.common";
	}
}
