/*
 * Outline page that shows compare settings for a schema comparison. createControl builds a
 * scrolled container and fills it with a settings widget, chosen from CompareUiRegistry by the
 * source model's platform and bound to the input's compare settings. createControl must run before
 * refresh, registerContextMenu, getCompareSettings or dispose, since those read the fields it
 * sets. The page reports an empty selection and ignores selection setters and listeners.
 */
package com.raldaro.toad.compare.ui.editor.e4;

import com.raldaro.toad.compare.ui.CompareUiRegistry;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.outline.ICompareSettingsWidget;
import com.raldaro.toad.dbmodel.compare.settings.CompareSettings;
import com.raldaro.toad.ui.api.outline.IOutlinePage;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import java.util.Arrays;

import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CompareOutlinePage implements ISelectionProvider, IOutlinePage {
  private static final String POPUP_ID = "toad.ui.view.popupmenu.outline.compare";
  private final SchemaCompareEditorInput input;
  private Composite compareSettingsWidget;
  private CompareSettings compareSettings;
  private ScrolledComposite composite;

  public CompareOutlinePage(SchemaCompareEditorInput input) {
    this.input = input;
  }

  @Override
  public void createControl(Composite parent, MPart part, ECommandService commandService) {
    // Scrolls in both directions. With both expand flags set and a 300x450 minimum size, the
    // content stretches to fill the viewport, and scrollbars appear only when the viewport is
    // smaller than that size.
    composite = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
    // All spacing and margins are zeroed so the settings widget sits flush against the outline's
    // edges.
    GridLayout layout = new GridLayout();
    layout.verticalSpacing = 0;
    layout.horizontalSpacing = 0;
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    layout.marginLeft = 0;
    layout.marginRight = 0;
    layout.marginLeft = 0;
    layout.marginBottom = 0;
    composite.setLayout(layout);
    GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
    layoutData.horizontalIndent = 0;
    layoutData.verticalIndent = 0;
    composite.setLayoutData(layoutData);
    compareSettings = input.getCompareUISettings().getCompareSettings();
    compareSettingsWidget = CompareUiRegistry.getInstance()
        .getCompareUI(input.getSourceContainer().getDbModel().getPlatform())
        .getSettingsWidget(composite, compareSettings, input, null);
    composite.setExpandHorizontal(true);
    composite.setExpandVertical(true);
    composite.setMinSize(300, 450);
    composite.setContent(compareSettingsWidget);
  }

  @Override
  public void updateOutline() {
  }

  /**
   * Requires the platform's settings widget to implement ICompareSettingsWidget; otherwise this
   * cast throws ClassCastException.
   */
  public void refresh() {
    ((ICompareSettingsWidget) compareSettingsWidget).refresh();
  }

  /**
   * Registers the popup menu on the settings widget and then, recursively, on every descendant
   * control, so a right-click anywhere inside shows the same menu.
   */
  public void registerContextMenu(EMenuService menuService) {
    menuService.registerContextMenu(compareSettingsWidget, POPUP_ID);
    registerContextMenu(menuService, compareSettingsWidget);
  }

  /**
   * The overloads alternate. This Composite version visits each child through the Control version,
   * which registers that child and, if it is a Composite, recurses back here. Leaf controls end
   * the recursion.
   */
  private void registerContextMenu(EMenuService menuService, Composite control) {
    Arrays.stream(control.getChildren()).forEach(c -> registerContextMenu(menuService, c));
  }

  private void registerContextMenu(EMenuService menuService, Control c) {
    menuService.registerContextMenu(c, POPUP_ID);
    InstanceOfConditionResolver.of(c, Composite.class)
        .isInstanceOf(co -> registerContextMenu(menuService, co));
  }

  public CompareSettings getCompareSettings() {
    return compareSettings;
  }

  @Override
  public Control getControl() {
    return composite;
  }

  @Override
  public ISelection getSelection() {
    return StructuredSelection.EMPTY;
  }

  @Override
  public void setSelection(ISelection selection) {
  }

  @Override
  public void addSelectionChangedListener(ISelectionChangedListener listener) {
  }

  @Override
  public void removeSelectionChangedListener(ISelectionChangedListener listener) {
  }

  @Override
  public void dispose() {
    // Disposing the scrolled composite also disposes the settings widget it contains, since SWT
    // disposes children with their parent.
    composite.dispose();
  }
}
