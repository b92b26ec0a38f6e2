package com.raldaro.toad.edge.common.preferences;

import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.PreferencesCloseEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.PreferencesOpenEventBuilder;
import com.raldaro.toad.prefs.EdgePreferencesStore;
import com.raldaro.toad.prefs.pages.IToadextPreferencePage;
import com.raldaro.toad.services.StatusMessageService;
import com.raldaro.toad.ui.api.IEdgePreferenceStore;
import com.raldaro.toad.ui.dialogs.TDialog;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.util.ReflectionHelper;
import com.raldaro.toad.util.exception.ReflectionException;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.IPreferencePageContainer;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.internal.themes.CascadingColorRegistry;
import org.eclipse.ui.internal.themes.CascadingFontRegistry;

/**
 * 'Modern' layout for preferences page
 * 
 */
public class EdgePreferencesDialog extends TDialog implements IPreferencePageContainer {

   /**
    * Applies the preference page when appearance registries change
    */
   private final class PropertyChangeListener implements IPropertyChangeListener {
      /**
       * The page that is applied whenever a registry it listens to changes.
       */
      private final PreferencePage page;

      private PropertyChangeListener(PreferencePage page) {
         this.page = page;
      }

      @Override
      public void propertyChange(PropertyChangeEvent event) {
         // Without auto apply, registry changes wait until OK is pressed.
         if (isAutoApply()) {
            page.performOk();
         }
      }
   }

   /**
    * The helper class which provides show page selection adapter
    *
    */
   class ShowPreferencePageSelectionAdapter extends SelectionAdapter {

      ToolItem item;
      String label;
      Composite page;

      /**
       * Create new instance of page selection adapter
       * 
       * @param holder the holder of preference pages
       */
      public ShowPreferencePageSelectionAdapter(PreferencePageHolder holder) {
         this.page = holder.getComposite();
         this.item = holder.getItem();
         this.label = holder.getPage()
               .getItemText();
      }

      /**
       * Show concrete PAGE on the panel
       */
      private void showPage() {
         // The stack layout shows only topControl, so it must be set before layout() is called.
         pagesLayout.topControl = page;
         pagesContainer.layout();
         pagesContainer.redraw();
         getShell().setText(label);
         lastSelectedItem = item;
         // Stored in a static field, so the last shown page becomes the default for the next
         // dialog.
         preferencePage = ToadPreferencePage.getPageById((String)page.getData(EdgePreferencesDialog.PAGE_ID));

         getShell().setImage(item.getImage());
      }

      @Override
      public void widgetSelected(SelectionEvent e) {
         // Radio tool items fire for the item being deselected as well; only the newly selected
         // one shows its page.
         if (item.getSelection()) {
            showPage();
         }
      }
   }

   /**
    * Indicate if preferences dialog is opened.
    */
   protected static boolean isOpened = false;

   /**
    * Active preference page location
    */
   protected static Point location = null;

   /**
    * ID of preference page
    */
   private static final String PAGE_ID = "ID";

   /**
    * The PAGE to select
    */
   private static ToadPreferencePage preferencePage;

   /**
    * Preference dialog container
    */
   private Composite dialogContainer;
   /**
    * The last selected preference item of toolbar
    */
   protected ToolItem lastSelectedItem;

   /**
    * Getter for isOpened
    * 
    * @return boolean indicates if dialog is opened or not
    */
   public static boolean isOpened() {
      return isOpened;
   }

   /**
    * Preference page holder map keyed with {@link ToadPreferencePage}
    */
   private final Map<ToadPreferencePage, PreferencePageHolder> pageMap = new EnumMap<>(ToadPreferencePage.class);

   /**
    * Preference pages container
    */
   private Composite pagesContainer;

   /**
    * Layout manager for preference pages
    */
   private StackLayout pagesLayout;

   /**
    * Preference pages list
    */

   protected final List<PreferencePage> preferencePages;

   /**
    * Pages switcher toolbar
    */
   protected ToolBar toolBar;

   /**
    * Holds open time
    */
   private long openTime;

   @Inject
   private PreferenceManager preferenceManager;

   /**
    * @param parentShell
    */
   public EdgePreferencesDialog(Shell parentShell) {
      super(parentShell);

      // Adds resizing to whatever style flags the superclass set.
      setShellStyle(getShellStyle() | SWT.RESIZE);
      preferencePages = new ArrayList<PreferencePage>();
   }

   @Override
   public boolean close() {
      // Return codes other than OK or CANCEL apply nothing and discard nothing.
      switch (getReturnCode()) {
         case Window.OK:
            for (PreferencePage page : preferencePages) {
               page.performOk();
            }
            break;
         case Window.CANCEL:
            for (PreferencePage page : preferencePages) {
               page.performCancel();
            }
            break;
         // no default
      }

      boolean close = super.close();
      // If the superclass refuses to close, the dialog still counts as open.
      isOpened = !close;
      if (close) {
         StatusMessageService.getInstance()
               .showMessage();
      }

      // Posted whether or not the window actually closed.
      publishPreferencesCloseEvent();

      return close;
   }

   /**
    * Intiate preferences close event
    */
   private void publishPreferencesCloseEvent() {
      PreferencesCloseEventBuilder builder = new PreferencesCloseEventBuilder();
      // Elapsed milliseconds since open(); for example 1,000 to 4,500 gives 3,500.
      builder.duration(System.currentTimeMillis() - openTime);
      EventBroker.getInstance()
            .post(builder.build());
   }

   @Override
   public void create() {
      super.create();
      // Runs after super.create() has built the dialog area, because it needs pageMap and
      // pagesLayout.
      initDialogDefaultLayout(dialogContainer);
   }

   @Override
   protected Control createDialogArea(Composite parent) {
      // Creates container composite for other widgets
      dialogContainer = createDialogContainer(parent);
      // Creates preference page toolbar
      createToolbar(dialogContainer);
      // Creates preference pages container
      createPagesContainer(dialogContainer);
      // Create panels for all preference pages
      createPanelsForPreferencePages();
      // Fill panels with preference pages
      fillPanelsWithPreferencePages();
      // The order above matters: the panels need the toolbar and container, and filling needs the
      // panels.
      dialogContainer.setFocus();
      return dialogContainer;
   }

   /**
    * Create dialog composite
    * 
    * @param parent the dialog parent composite
    * @return dialog container
    */
   private Composite createDialogContainer(Composite parent) {
      Composite container = (Composite)super.createDialogArea(parent);
      // Reuses the static location of an earlier dialog when one was set.
      if (location != null)
         parent.getShell()
               .setLocation(location);
      GridLayout layout = new GridLayout(1, false);
      layout.marginWidth = 0;
      layout.marginHeight = 0;
      layout.marginRight = 0;
      layout.marginLeft = 0;
      layout.marginTop = 0;
      layout.marginBottom = 0;
      container.setLayout(layout);
      return container;
   }

   @SuppressWarnings("restriction")
   protected void createPageControl(Composite parentComposite, PreferencePage page, IPreferenceNode node) {
      page.createControl(parentComposite);

      // Only the appearance page is hooked into through its private fields.
      if (node.getId()
            .equals(ToadPreferencePage.APPEARANCE.getPageId())) {
         prepareAppearanceInternalPage(page);
      }
   }

   /**
    * Prepare appearance internal page
    * 
    * @param page
    *           the appearance ({@link PreferencePage}) page
    */
   @SuppressWarnings("restriction")
   private void prepareAppearanceInternalPage(PreferencePage page) {
      // this page has custom tree to
      // select appearance theme, we need to filter it
      // and add listener on changes in tree
      try {

         // Filter tree
         final FilteredTree tree = (FilteredTree)ReflectionHelper.getField(page, "tree");
         // Hides appearance entries whose plugin id does not start with the given prefix.
         tree.getViewer()
               .addFilter(new ViewerFilter() {

                  @Override
                  public boolean select(Viewer viewer, Object parentElement, Object element) {
                     try {
                        // filter entry
                        Object pluginId = ReflectionHelper.invokeMethod(element, "getPluginId");
                        // Throws if the plugin id is null; only a ReflectionException shows the
                        // entry.
                        return pluginId.toString()
                              .startsWith("com.raldaro.");
                     } catch (ReflectionException e) {
                        // Show element anyway
                        return true;
                     }
                  }

               });

         // Listen for changes in colour registry
         CascadingColorRegistry colorRegistry = (CascadingColorRegistry)ReflectionHelper
               .getField(page, "colorRegistry");
         // A single listener instance is shared by both the color and font registries.
         PropertyChangeListener listener = new PropertyChangeListener(page);
         colorRegistry.addListener(listener);

         // Listen for changes in font registry
         CascadingFontRegistry fontRegistry = (CascadingFontRegistry)ReflectionHelper
               .getField(page, "fontRegistry");
         fontRegistry.addListener(listener);

      } catch (ReflectionException e) {
         // If any reflective lookup fails, the steps after it are skipped and only a log entry is
         // written.
         Logger.getLogger(this.getClass())
               .error(e);
      }

   }

   /**
    * Create preference pages container
    * 
    * @param dialogContainer
    *           the dialog container
    */
   private void createPagesContainer(Composite dialogContainer) {
      pagesLayout = new StackLayout();
      pagesContainer = new Composite(dialogContainer, SWT.NONE);
      pagesLayout.marginWidth = 10;
      pagesLayout.marginHeight = 5;
      pagesContainer.setLayout(pagesLayout);
      pagesContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
   }

   /**
    * Create panels for all preference pages
    */
   private void createPanelsForPreferencePages() {

      // Iterate through all PreferencePages
      for (ToadPreferencePage preferencePage : ToadPreferencePage.values()) {
         // Create holder for each page
         PreferencePageHolder holder = new PreferencePageHolder(preferencePage, pagesContainer, toolBar);
         // Create page composite
         holder.createComposite();
         // Create toolbar items to page
         holder.createItem();
         // Add selection listener
         holder.getItem()
               .addSelectionListener(new ShowPreferencePageSelectionAdapter(holder));
         // EnumMap keys follow the enum order, which is also the toolbar item order.
         pageMap.put(preferencePage, holder);
      }
   }

   /**
    * Create toolbar with preference pages items
    * 
    * @param container
    *           the toolbar parent container
    */
   private void createToolbar(Composite container) {

      Composite cmp = new Composite(container, SWT.NONE);

      GridLayout layout = new GridLayout(1, false);
      layout.marginRight = 0;
      layout.marginLeft = 0;
      layout.marginTop = 0;
      layout.marginBottom = 0;
      cmp.setLayout(layout);
      GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, false);
      layoutData.verticalIndent = 0;
      layoutData.horizontalIndent = 0;
      cmp.setLayoutData(layoutData);
      // Create toolbar
      toolBar = new ToolBar(cmp, SWT.NONE);
      // The height is in pixels; the width is left to the layout.
      toolBar.setSize(SWT.DEFAULT, 130);
      // Create separator between toolbar and pages container
      LabelFactory.createHorizontalSeparator(container);
   }

   /**
    * Fill panels with preference pages
    */
   private void fillPanelsWithPreferencePages() {
      for (ToadPreferencePage preferencePage : ToadPreferencePage.values()) {
         // Pages whose node is not found leave their panel empty and are not added to
         // preferencePages.
         openPreferencePage(preferencePage.getPageId(), pageMap.get(preferencePage)
               .getComposite());
      }
   }

   /**
    * Find node for specified PAGE
    * 
    * @param nodeId the PAGE identifier
    * @return {@link IPreferenceNode}
    */
   public IPreferenceNode findNodeMatching(String nodeId) {
      // Post order visits child nodes before their parents; the first id match wins and null means
      // no match.
      List<?> nodes = preferenceManager.getElements(PreferenceManager.POST_ORDER);
      for (Object element : nodes) {
         // Assumes the manager holds only IPreferenceNode elements, otherwise the cast fails.
         IPreferenceNode node = (IPreferenceNode)element;
         if (node.getId()
               .equals(nodeId))
            return node;
      }
      return null;
   }

   /**
    * Process error message cases
    * 
    * @return error message.
    */
   protected String getCurrentErrorMessage() {
      // Expects toolbar indexes and preferencePages indexes to line up; a page with no node breaks
      // this, and a null item gives index -1.
      return preferencePages.get(toolBar.indexOf(lastSelectedItem))
            .getErrorMessage();
   }

   @Override
   public IEdgePreferenceStore getPreferenceStore() {
      return EdgePreferencesStore.getInstance();
   }

   @Override
   public String getWindowTitle() {
      return "Preferences";
   }

   /**
    * Init preference dialog
    * 
    * @param id specifies initial selected PAGE
    */
   public void init(String id) {
      // While a dialog is open, the static selected page is left unchanged.
      if (!isOpened) {
         preferencePage = ToadPreferencePage.getPageById(id);
      }
   }

   /**
    * Configure default layout for dialog when it is opened
    * 
    * @param dialogContainer the dialog container
    */
   private void initDialogDefaultLayout(Composite dialogContainer) {
      // getPageById never returns null, so in practice the GENERAL fallback below is a backstop.
      PreferencePageHolder preferencePageHolder = pageMap.get(preferencePage != null ? preferencePage
            : ToadPreferencePage.GENERAL);

      if (null == preferencePageHolder) {
         preferencePageHolder = pageMap.get(ToadPreferencePage.GENERAL);
      }
      // Sets the default page before selectItem, whose selection listener also sets it again.
      pagesLayout.topControl = preferencePageHolder.getComposite();

      if (preferencePage != null) {
         selectItem(pageMap.get(preferencePage)
               .getItem());
      } else {
         selectItem(pageMap.get(ToadPreferencePage.GENERAL)
               .getItem());
      }
   }

   /**
    * Process third party workbench perferences page apply behaviour
    * 
    * @return <code>true</code> if pages apply their values immediately
    */
   protected boolean isAutoApply() {
      return false;
   }

   /**
    * Process preference pages to contain error
    * 
    * @return <code>true</code> in case preference pages value are valid, <code>false</code> in case any page have error
    */
   protected boolean isPreferencePagesWithoutErrors() {
      // Stops at the first invalid page, reselects the last chosen item and reports failure.
      for (IPreferencePage page : preferencePages) {
         if (!page.isValid()) {
            if (lastSelectedItem != null) {
               lastSelectedItem.setSelection(true);
            }
            return false;
         }
      }
      return true;
   }

   @Override
   public int open() {
      // Only one dialog may be open at a time; a second call brings the existing shell forward and
      // returns OK without blocking.
      if (isOpened()) {
         getShell().setActive();
         return OK;
      } else {
         isOpened = true;
         // The close event uses this timestamp to compute the duration.
         openTime = System.currentTimeMillis();
         publishPreferencesOpenEvent();
         return super.open();
      }
   }

   /**
    * Initiate event about preferences opening
    */
   private void publishPreferencesOpenEvent() {
      PreferencesOpenEventBuilder builder = new PreferencesOpenEventBuilder();
      EventBroker.getInstance()
            .post(builder.build());
   }

   /**
    * Open specified preference PAGE
    * 
    * @param pageId the PAGE identifier
    * @param parentComposite PAGE parent composite
    */
   protected void openPreferencePage(String pageId, Composite parentComposite) {
      IPreferenceNode node = findNodeMatching(pageId);

      if (node != null) {
         // The page must exist before getPage() returns it, since createPageControl uses it.
         node.createPage(); // load contents

         PreferencePage page = (PreferencePage)node.getPage();
         // Auto apply has to be set before the page control is built.
         if (page instanceof IToadextPreferencePage) {
            ((IToadextPreferencePage)page).setIsAutoApply(isAutoApply());
         }
         createPageControl(parentComposite, page, node);

         page.setContainer(this);

         // The selection adapter reads this id to find which enum page is being shown.
         parentComposite.setData(PAGE_ID, pageId);

         preferencePages.add(page);
      }
   }

   /**
    * Select specified item
    * 
    * @param item the toolbar item
    */
   private void selectItem(ToolItem item) {
      item.setSelection(true);
      // A bare Event is sent, but the adapter reads only the item state, so the page is shown.
      item.notifyListeners(SWT.Selection, new Event());
   }

   /**
    * Set PAGE to display on dialog startup
    * 
    * @param page the PAGE to select
    */
   public void setPreferencePage(ToadPreferencePage page) {
      PreferencePageHolder holder = pageMap.get(page);
      if (holder != null && holder.getItem() != null) {
         // Radio items are cleared first, so only one item ends up selected when selection is set
         // in code.
         unselecetToolItems();
         selectItem(holder.getItem());
      }
   }

   /**
    * Unselect all toolbar items
    */
   private void unselecetToolItems() {
      Collection<PreferencePageHolder> holders = pageMap.values();
      for (PreferencePageHolder holder : holders) {
         holder.getItem()
               .setSelection(false);
      }

   }

   /**
    * Empty error text enables OK and the toolbar; any error blocks switching pages.
    */
   public void updateButtons() {
      String errorMessage = getCurrentErrorMessage();

      if (null != getButton(IDialogConstants.OK_ID)) {
         getButton(IDialogConstants.OK_ID).setEnabled(Str.isEmpty(errorMessage));
      }

      toolBar.setEnabled(Str.isEmpty(errorMessage));
   }

   @Override
   public void updateMessage() {
      // do nothing
   }

   @Override
   public void updateTitle() {
      // do nothing
   }

   @Override
   public Image getWindowImage() {
      return ImageAdapter.PREFERENCES.getImage();
   }
}
