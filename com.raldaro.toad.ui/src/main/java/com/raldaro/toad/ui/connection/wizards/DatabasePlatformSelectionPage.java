/*
 * Wizard page where the user picks the database platform for a new connection. createControl lays
 * out a white, bordered toolbar of platform items above a wrapping description link, then lets
 * each registered platform contributor add its own item. Each contributor gets the shared
 * ConnectionBean and a callback that replaces the description text. A data binding on the bean's
 * "databaseSystem" property runs DatabaseSystemValidator, and WizardPageSupport shows the
 * resulting status on this page.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.ui.PlatformOrderComparator;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.factory.DatabaseContributorRegistry;
import com.raldaro.toad.ui.factory.IDatabasePlatformContributor;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.quest.QuestUrl;
import com.raldaro.toad.ui.util.CheckedWidgetRunnable;
import com.raldaro.toad.ui.wizards.TWizardPage;
import com.raldaro.toad.ui.wizards.navigation.IWizardPageWithNavigation;

import java.util.Collection;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.ToolBar;

public class DatabasePlatformSelectionPage extends TWizardPage implements IWizardPageWithNavigation {
    private static final String CONNECTION_PLATFROM_SELECTION       = "connection.platfromSelection"; //$NON-NLS-1$
    private final ConnectionBean connectionBean;
    /**
     * Assigned in createControl before the platforms are registered, so description callbacks
     * fired during or after registration find the link.
     */
    private Link lblDescription;

    public DatabasePlatformSelectionPage(ConnectionBean connectionBean) {
        super("Database Platform");
        setTitle("New Connection");
        setDescription("Choose a database platform for your new connection.");
        this.connectionBean = connectionBean;
    }

    /**
     * Only the release-notes link is acted on; a click on any other link in the description is
     * ignored.
     */
    private void handleDescriptionLink(Event event) {
        if (QuestUrl.QUEST_SUPPORT_RELEASE_NOTES.getUrl().equals(event.text)) {
            QuestUrl.QUEST_SUPPORT_RELEASE_NOTES.open();
        }
    }

    @Override
    public void createControl(Composite parent) {
        Composite compositeMain = new Composite(parent, SWT.NONE);
        GridLayoutFactory.fillDefaults().margins(10, 10).applyTo(compositeMain);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(compositeMain);

        Composite toolbarContainer = new Composite(compositeMain, SWT.BORDER);
        GridLayoutFactory.fillDefaults().margins(10, 10).applyTo(toolbarContainer);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(toolbarContainer);
        // The white background with INHERIT_FORCE on the next line makes the toolbar and its items
        // white as well.
        toolbarContainer.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
        toolbarContainer.setBackgroundMode(SWT.INHERIT_FORCE);

        ToolBar compositeToolbar = new ToolBar(toolbarContainer, SWT.NONE);
        GridLayoutFactory.fillDefaults().margins(10, 10).applyTo(compositeToolbar);
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, false).applyTo(compositeToolbar);


        Composite descriptionComposite = new Composite(compositeMain, SWT.BORDER);
        GridLayoutFactory.fillDefaults().margins(10, 10).applyTo(descriptionComposite);
        // minSize keeps the description area at least 400 by 200 pixels when it grabs space,
        // leaving room for wrapped text.
        GridDataFactory.fillDefaults().minSize(400, 200).grab(true, true).applyTo(descriptionComposite);
        lblDescription = new Link(descriptionComposite, SWT.WRAP);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(lblDescription);
        lblDescription.addListener(SWT.Selection, this::handleDescriptionLink);


        registerDatabasePlatforms(compositeToolbar);

        DataBindingContext bindingContext = new DataBindingContext();
        // Ties the binding context's validation status to this page's message and completion
        // state.
        WizardPageSupport.create(this, bindingContext);

        // The WritableValue target is a placeholder: target-to-model is POLICY_NEVER, so the bean
        // is never written from it. Each model-to-target copy of databaseSystem runs
        // DatabaseSystemValidator, and its status reaches the binding context.
        bindingContext.bindValue(new WritableValue<>(), connectionBean.observeValue("databaseSystem"), new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), new UpdateValueStrategy().setAfterConvertValidator(new DatabaseSystemValidator()));

        setControl(compositeMain);
        // Created after setControl, when the toolbar already holds every contributed item.
        new DatabasePlatformKeySelector(this, compositeToolbar).initFilter();


    }

    private void registerDatabasePlatforms(ToolBar parent) {
        Collection<IDatabasePlatformContributor> factories = DatabaseContributorRegistry.getInstance().getFactories();
        // PlatformOrderComparator fixes the toolbar order. Each contributor gets the toolbar, the
        // shared bean and a callback that replaces the description text.
        factories.stream().sorted(new PlatformOrderComparator()).forEach(f -> f.contributePlatformSelectinItem(parent,
                connectionBean,
                t -> {
                    // syncExec runs the text update on the UI thread whatever thread the
                    // contributor calls from, and the caller waits until it is done.
                    E4Services.getUISynchronize().syncExec(new CheckedWidgetRunnable<>(lblDescription, lbl -> lbl.setText(t)));
                }));

        // With exactly one platform, its item is shown pressed. With zero or several, nothing is
        // preselected.
        if (parent.getItemCount() == 1) {
            parent.getItem(0).setSelection(true);
        }
    }


    /**
     * The blank 32-pixel image and the empty label below give this page no visible navigation
     * entry.
     */
    @Override
    public Image getNavigationImage() {
        return ImageAdapter.EMPTY_32.getImage();
    }

    @Override
    public String getNavigationLabel() {
        return ""; //$NON-NLS-1$
    }

    @Override
    public String getPageId() {
        return CONNECTION_PLATFROM_SELECTION;
    }
}
