/*
 * Hosts the outline view, which shows the outline page of the current editor part. The page is
 * looked up as an IOutlinePage in a part's Eclipse context and rebuilt inside this view's
 * composite on creation, when an eligible part is brought to top or becomes active, and when a
 * connector reports it is ready. switchPage tears down the previous page's widgets and builds the
 * new one. updateUi then publishes the current page into the injected context under IOutlinePage.
 */
package com.raldaro.toad.ui.view.outline;

import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.events.ObjectEvent;
import com.raldaro.toad.ui.api.outline.IOutlinePage;
import com.raldaro.toad.ui.services.e4.EditorsService;
import com.raldaro.toad.ui.util.PartAdapterE4;
import com.raldaro.toad.ui.views.E4ViewPart;
import com.raldaro.toad.ui.views.PartConstant;
import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.logging.Logger;

import java.util.Arrays;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.ui.MContext;
import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuFactory;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBarElement;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBarSeparator;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.IPartListener;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;

public class OutlinePart extends E4ViewPart {
   /**
    * One shared separator instance: updateUi adds it to the toolbar and later removes it by
    * identity, so both steps must use this same object.
    */
   private static final MToolBarSeparator SEPARATOR = MMenuFactory.INSTANCE.createToolBarSeparator();

   @Inject
   private MWindow window;

   @Inject
   private EMenuService menuService;

   @Inject
   private ECommandService commandService;

   @Inject
   private EditorsService editorsService;

   @Inject
   private IEclipseContext e4context;

   /**
    * Null until createControl runs; switchPage and setPart do nothing while it is null.
    */
   private Composite parent;
   /**
    * Null before the first switch and after dispose; after any switch it holds either a real page
    * or IOutlinePage.EMPTY.
    */
   private IOutlinePage page = null;
   private IPartListener partListener;

   private boolean addSeparator(final List<MToolBarElement> toolBarElements) {
      return toolBarElements.add(SEPARATOR);
   }

   @Inject
   @Optional
   public void connectionStatusChanged(@UIEventTopic("CONNECTION/STATUS_CHANGED") final ObjectEvent<IConnector> connectorEvent) {
      // Only the ready state matters; other connector property changes leave the outline as it is.
      if (AbstractConnector.IConnectionProperties.STATE_READY.equals(connectorEvent.property)) {
         switchActiveEditorPage();
      }
   }

   @PostConstruct
   public void createControl(final Composite parent) {
      this.parent = parent;
      GridLayoutFactory.fillDefaults().applyTo(this.parent);
      GridDataFactory.fillDefaults().grab(true, true).applyTo(this.parent);

      final EPartService partService = window.getContext().get(EPartService.class);
      // Parts brought to top go through the same isViewPart filter as active-part changes.
      partListener = PartAdapterE4.broughtToTop(this::switchPartPage);
      partService.addPartListener(partListener);

      // getPage yields null when the editor has no context or no page, and Optional.map turns that
      // null into empty, so EMPTY is shown.
      switchPage(editorsService.getActiveEditor().map(this::getPage).orElse(IOutlinePage.EMPTY));
   }

   @PreDestroy
   void dispose() {
      // Removes the listener from the window context's part service, the same service it was added
      // to in createControl.
      window.getContext().get(EPartService.class).removePartListener(partListener);
      page = null;
   }

   private IOutlinePage getActiveEditorOutlinePage() {
      return editorsService.getActiveEditor().map(this::getPage).orElse(IOutlinePage.EMPTY);
   }

   @Override
   public <T> T getAdapter(final Class<T> adapter) {
      // Text operations reach the outline page only when the current page implements
      // ITextOperationTarget; otherwise the superclass answers.
      if (ITextOperationTarget.class == adapter && page instanceof ITextOperationTarget) {
         return (T) page;
      }

      return super.getAdapter(adapter);
   }

   private IOutlinePage getOutlinePage(final IEclipseContext context) {
      return context.get(IOutlinePage.class);
   }

   private IOutlinePage getPage(final MPart part) {
      // Returns null, not EMPTY, when the part, its context or the page is absent; switchPage maps
      // that null to EMPTY.
      return java.util.Optional.ofNullable(part)
            .map(MContext::getContext)
            .map(this::getOutlinePage)
            .orElseGet(() -> null);
   }

   private boolean isViewPart(final MPart part) {
      // True only when the part's element id matches none of the PartConstant ids, so parts listed
      // there never replace the outline; part must not be null.
      return Arrays.stream(PartConstant.values())
                   .map(PartConstant::getId)
                   .noneMatch(i -> i.equals(part.getElementId()));
   }

   @Inject
   void setPart(@Optional @Named("e4ActivePart") final MPart activePart) {
      // Injection can run before createControl, when no composite exists yet.
      if (parent == null) {
         return;
      }

      // A null active part clears the outline to EMPTY.
      java.util.Optional.ofNullable(activePart).ifPresentOrElse(this::switchPartPage, this::switchEmptyPage);
   }

   private void switchEmptyPage() {
      switchPage(IOutlinePage.EMPTY);
   }

   private void switchActiveEditorPage() {
      switchPage(getActiveEditorOutlinePage());
   }

   private void switchPage(final IOutlinePage newPage) {
      // Selecting a page equal to the current one is ignored, so its widgets are not rebuilt.
      if (page != null && page.equals(newPage)) {
         return;
      }
      if (parent == null || parent.isDisposed()) {
         return;
      }

      final Logger logger = Logger.getLogger(getClass());
      logger.debug("Switching outline " + newPage);

      // EMPTY is shared and is never disposed; any other previous page is.
      if (IOutlinePage.EMPTY != page && page != null) {
         page.dispose();
      }
      // All child widgets are disposed too, leaving the composite empty before the new page draws
      // into it.
      Arrays.stream(parent.getChildren()).forEach(Widget::dispose);

      // Null becomes EMPTY, so page is never null after a switch.
      page = newPage == null ? IOutlinePage.EMPTY : newPage;

      page.createControl(parent, part, commandService);
      page.registerContextMenu(menuService);

      // The toolbar and context update only happen when the part's parent widget is a CTabFolder.
      OptionalInstance.of(part.getParent().getWidget(), CTabFolder.class).ifPresent(this::updateUi);

      parent.layout();
   }

   private void switchPartPage(final MPart part) {
      if (isViewPart(part)) switchPage(getPage(part));
   }

   private void updateUi(final CTabFolder cTabFolder) {
      try {
         // Redraw stays off so the toolbar change and context update below are not painted step by
         // step; finally restores it even if a step throws.
         cTabFolder.setRedraw(false);

         java.util.Optional.ofNullable(part.getToolbar()).map(MElementContainer::getChildren)
               .ifPresent(this::addSeparator);

         // Publishes the current page under IOutlinePage, the type that the visibility expression
         // and handlers in this bundle take as an optional argument.
         e4context.set(IOutlinePage.class, page);

         // Removal is by identity and relies on the shared SEPARATOR instance.
         java.util.Optional.ofNullable(part.getToolbar()).map(MElementContainer::getChildren)
               .ifPresent(children -> children.remove(SEPARATOR));
      } finally {
         cTabFolder.setRedraw(true);
      }
   }

}
