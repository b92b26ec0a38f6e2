/*
 * Hosts an embedded browser that shows the bundled start page and turns clicks on its links into
 * application actions. postConstruct makes the browser fill the parent, resolves the bundled
 * html/start folder to a file URL, loads its index.html and then attaches the location listener.
 * The listener intercepts navigations: a location ending in /connect runs the new-connection
 * command, and each of seven known external links opens in the system browser instead. Both kinds
 * of click post a click-stream event and cancel the in-page navigation. Disposing the part posts a
 * close click-stream event.
 */
package com.raldaro.toad.edge.common;

import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.ReactiveClickStreamEvent;
import com.raldaro.toad.event.specific.reactive.builder.ClickStreamEventBuilder;
import com.raldaro.toad.ui.services.e4.CommandRunner;
import com.raldaro.toad.util.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;

@SuppressWarnings({ "restriction" })
public class StartPagePart {
    private static final String INDEX = "index.html";

    private static final String FOLDER = "/html/start";

    private Browser browser;

    @Inject
    private CommandRunner commandRunner;

    // Runs when the part is disposed, so each closing of the start page yields one close event.
    @PreDestroy
    private void close() {
        reactive(ReactiveClickStreamEvent.START_PAGE_CLOSE);
    }

    @PostConstruct
    public void postConstruct(final Composite parent) {
        GridLayoutFactory.fillDefaults().applyTo(parent);

        browser = new Browser(parent, SWT.NONE);
        GridDataFactory.fillDefaults().grab(true, true).align(SWT.FILL, SWT.FILL).applyTo(browser);

        try {
            // toFileURL makes the folder available as a real file on disk, so the browser can load
            // it by file path even when the bundle is packed.
            URL folderURL = FileLocator.toFileURL(this.getClass().getResource(FOLDER));
            // Relies on the folder URL's path ending in a slash, e.g. ".../html/start/" +
            // "index.html" gives ".../html/start/index.html".
            File startPageFile = new File(folderURL.getFile() + INDEX);
            String path = startPageFile.getAbsolutePath();
            // The absolute platform path is rewrapped with the folder URL's own protocol and host,
            // so the browser receives a full URL string rather than a bare path.
            browser.setUrl(new URL(folderURL.getProtocol(), folderURL.getHost(), path).toExternalForm());
        } catch (IOException e) {
            // On failure the error is only logged; the browser stays empty and the listener below
            // is still attached.
            Logger.getLogger(this.getClass()).error(e);
        }

        browser.addLocationListener(new StartPageLocationListener());
    }

    // Builds a click-stream event of the given type and posts it through the global event broker;
    // every tracked click and the close go through here.
    private void reactive(final ReactiveClickStreamEvent reactiveClickStreamEvent) {
        EventBroker.getInstance()
                .post(new ClickStreamEventBuilder(reactiveClickStreamEvent).build());
    }

    private final class StartPageLocationListener implements LocationListener {
        /**
         * Matched by suffix rather than equality, so it works wherever the start page folder was
         * resolved to on disk.
         */
        private static final String URL_CONNECT = "/connect";
        /**
         * The external links are matched by exact string, query and fragment included; if a link
         * in the page changes without its constant, the click falls to the default case and the
         * page navigates inside the part.
         */
        private static final String URL_CONNECT_LEARN_1 = "https://blog.vendor-site.example/connections-guide?"
                + "utm_source=te-start-pane&utm_medium=text-link&utm_campaign=sp-212&utm_content=conn-learn-1";
        private static final String URL_PRODUCT_LEARN_1 = "https://www.vendor-site.example/products/edge-client?"
                + "utm_source=te-start-pane&utm_medium=text-link&utm_campaign=sp-212&utm_content=prod-learn-1#features";
        private static final String URL_PRODUCT_LEARN_2 = "https://blog.vendor-site.example/getting-started?"
                + "utm_source=te-start-pane&utm_medium=text-link&utm_campaign=sp-212&utm_content=prod-learn-2";
        private static final String URL_PRODUCT_HIGHLIGHT_1 = "https://blog.vendor-site.example/"
                + "how-to-compare-database-schema?"
                + "utm_source=te-start-pane&utm_medium=text-link&utm_campaign=sp-212&utm_content=prod-hlt-1";
        private static final String URL_PRODUCT_HIGHLIGHT_2 = "https://blog.vendor-site.example/"
                + "continuous-integration-platforms?"
                + "utm_source=te-start-pane&utm_medium=text-link&utm_campaign=sp-212&utm_content=prod-hlt-2";
        private static final String URL_PRODUCT_HIGHLIGHT_3 = "https://blog.vendor-site.example/"
                + "object-explorer-walk-through?"
                + "utm_source=te-start-pane&utm_medium=text-link&utm_campaign=sp-212&utm_content=prod-hlt-3";
        private static final String URL_PRODUCT_HIGHLIGHT_4 = "https://blog.vendor-site.example/"
                + "intellisense-in-worksheets?"
                + "utm_source=te-start-pane&utm_medium=text-link&utm_campaign=sp-212&utm_content=prod-hlt-4";

        @Override
        public void changing(LocationEvent event) {
            // Checked before the switch, so any location ending in /connect takes this path.
            if (event.location.endsWith(URL_CONNECT)) {
                reactive(ReactiveClickStreamEvent.START_PAGE_CONNECT);
                commandRunner.execute("com.raldaro.toad.connections.newconnection");
                // Cancelling the navigation keeps the start page loaded while the command runs.
                event.doit = false;
                return;
            }

            switch (event.location) {
            case URL_CONNECT_LEARN_1:
                reactive(ReactiveClickStreamEvent.START_PAGE_CONNECT_LEARN_1);
                event.doit = false;
                // Hands the URL to the operating system's default handler, outside the embedded
                // browser.
                Program.launch(event.location);
                break;
            case URL_PRODUCT_LEARN_1:
                reactive(ReactiveClickStreamEvent.START_PAGE_PRODUCT_LEARN_1);
                event.doit = false;
                Program.launch(event.location);
                break;
            case URL_PRODUCT_LEARN_2:
                reactive(ReactiveClickStreamEvent.START_PAGE_PRODUCT_LEARN_2);
                event.doit = false;
                Program.launch(event.location);
                break;
            case URL_PRODUCT_HIGHLIGHT_1:
                reactive(ReactiveClickStreamEvent.START_PAGE_PRODUCT_HIGHLIGHT_1);
                event.doit = false;
                Program.launch(event.location);
                break;
            case URL_PRODUCT_HIGHLIGHT_2:
                reactive(ReactiveClickStreamEvent.START_PAGE_PRODUCT_HIGHLIGHT_2);
                event.doit = false;
                Program.launch(event.location);
                break;
            case URL_PRODUCT_HIGHLIGHT_3:
                reactive(ReactiveClickStreamEvent.START_PAGE_PRODUCT_HIGHLIGHT_3);
                event.doit = false;
                Program.launch(event.location);
                break;
            case URL_PRODUCT_HIGHLIGHT_4:
                reactive(ReactiveClickStreamEvent.START_PAGE_PRODUCT_HIGHLIGHT_4);
                event.doit = false;
                Program.launch(event.location);
                break;
            // Other locations keep doit unchanged and navigate normally, such as loading the start
            // page itself.
            default:
                break;
            }

        }

        @Override
        public void changed(LocationEvent event) {
            // nothing to do
        }
    }
}
