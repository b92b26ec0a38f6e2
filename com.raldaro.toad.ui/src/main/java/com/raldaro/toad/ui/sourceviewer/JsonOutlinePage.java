/*
 * Shows the outline tree of a JSON document with a quick-filter panel, a context menu and a copy
 * operation. createControl creates the filter panel in the parent before the base page builds its
 * controls, then attaches a new JsonNodeFilter to the tree viewer. That filter keeps a node when
 * its own text matches the pattern or when any descendant's text does. Copy is offered through
 * ITextOperationTarget only when the first selected element is an AbstractJsonOutlineNode. It puts
 * that node's source text on the system clipboard, from the start offset that
 * OutlineNodeToJsonViewer.getOffset computes to the end of the node's value.
 */
package com.raldaro.toad.ui.sourceviewer;

import com.raldaro.toad.qp5.IExpression;
import com.raldaro.toad.qp5.impl.FlatTokenContainer;
import com.raldaro.toad.ui.api.outline.IOutlineProvider;
import com.raldaro.toad.ui.filters.TViewerFilter;
import com.raldaro.toad.ui.filters.ViewerFilterPanel;
import com.raldaro.toad.ui.pages.DefaultOutlinePage;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Optional;

import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;

public class JsonOutlinePage extends DefaultOutlinePage implements ITextOperationTarget {
    private static final String POPUP_MENU_ID = "toad.ui.view.popupmenu.outline.json";
    private static final String FILTER_HISTORY_DIALOG_SETTING_PATTERN = "JsonOutlinePage";
    private ViewerFilterPanel filterPanel;

    /**
     * Tests node text against the inherited pattern through validate. The text it checks depends
     * on the node type, tested in this order: array items by their value string, nodes with a
     * parent token by that token's text, and other items by key or value. A class that fits more
     * than one test is handled by the first test it fits.
     */
    private class JsonNodeFilter extends TViewerFilter {

        @Override
        public boolean select(Viewer viewer, Object parentElement, Object element) {
            // An empty pattern keeps every node without walking any children.
            if(pattern.length() == 0)
                return true;
            if(element instanceof JsonArrayItemOutlineNode){
                if(validate(((JsonArrayItemOutlineNode)element).getJsonValueString())){
                    return true;
                }
            }else if(element instanceof IJsonOutlineNodeWithParent){
                // A node with a parent interface but a null parent token is not matched on its own
                // text and falls through to the child search.
                if(((IJsonOutlineNodeWithParent)element).getParentToken() != null){
                    if(validate(((IJsonOutlineNodeWithParent)element).getParentToken().getText())) {
                        return true;
                    }
                }
            }else if(element instanceof JsonItemOutlineNode){
                if(validate(((JsonItemOutlineNode)element).getJsonKey()) || validate(((JsonItemOutlineNode)element).getJsonValueString())){
                    return true;
                }
            }

            // Recurses into the children, passing this node as their parent, so a node that does
            // not match stays visible when any descendant matches. The viewer calls select for
            // each node as well, so nested subtrees are walked again at each level. A TreeNode
            // whose children are null is dropped.
            if(element instanceof TreeNode){
                TreeNode[] children = ((TreeNode)element).getChildren();
                if(children != null){
                    for(TreeNode e : children){
                        if(select(viewer, element, e)){
                            return true;
                        }
                    }
                }else{
                    return false;
                }
            }

            // Elements that are not TreeNodes and did not match above are hidden.
            return false;
        }

        @Override
        protected String getValidatedObjectName(Object element) {
            return null;
        }

    };


    public JsonOutlinePage(IOutlineProvider outlineProvider) {
        super(outlineProvider);
    }

    @Override
    public boolean canDoOperation(int operation) {
        switch (operation) {
        case COPY:
            // Only the first element of a multi-selection decides whether copy is enabled.
            IStructuredSelection object = (IStructuredSelection)getTreeViewer().getStructuredSelection();
            Object first = object.getFirstElement();
            return first instanceof AbstractJsonOutlineNode; 
        default:
            return false;
        }
    }

    @Override
    public void createControl(Composite parent, MPart part, ECommandService commandService) {
        // The panel is created before super.createControl and registered after it, so it is wired
        // to the viewer the base page has built.
        filterPanel = new ViewerFilterPanel(parent, getHistoryStringPattern());
        super.createControl(parent, part, commandService);
        filterPanel.register(getTreeViewer(), getFilter());
    }

    @Override
    public void dispose() {
        // filterPanel stays null if createControl never ran, and Optional then skips its dispose.
        // The Widget::dispose reference needs ViewerFilterPanel to be a Widget.
        Optional
            .ofNullable(filterPanel)
                .ifPresent(Widget::dispose);
                super.dispose();
    }

    @Override
    public void doOperation(int operation) {
        switch (operation) {
        case COPY: {
            doCopy();
            break;
        }
        default:
            break;
        }
    }

    /**
     * Copies only when the first selected element is an AbstractJsonOutlineNode; otherwise nothing
     * happens.
     */
    private void doCopy() {
        ITreeSelection selection = getTreeViewer().getStructuredSelection();
        Object element = selection.getFirstElement();
        OptionalInstance.of(element, AbstractJsonOutlineNode.class).ifPresent(this::doCopyOutlineNode);
    }

    private void doCopyOutlineNode(AbstractJsonOutlineNode element) {
        IExpression expression = element.getValue();
        // For a node with a parent token, the start is that token, so the copied text includes the
        // key. For example, a key token at 10 and a value ending at 21 gives substring(10, 21).
        int offset = OutlineNodeToJsonViewer.getOffset(element, expression);
        // The text is cut from the full source text held in the value's chunk info, not from the
        // viewer's document.
        String text = ((FlatTokenContainer)element.getValue()).getChunkInfo().getSourceText().substring(offset, expression.getEndOffset());

        // A clipboard is opened and disposed for each copy and carries plain text only.
        // Display.getCurrent ties the call to the UI thread.
        Clipboard clipboard = new Clipboard(Display.getCurrent());
        clipboard.setContents(new Object[]{text}, new Transfer[]{ TextTransfer.getInstance() });
        clipboard.dispose();
    }

    /**
     * Each call builds a new filter instance.
     */
    public TViewerFilter getFilter() {
        return new JsonNodeFilter();
    }

    /**
     * 
     * @return Returns the History String pattern for the Quick Filter
     */
    public String getHistoryStringPattern() {
        return FILTER_HISTORY_DIALOG_SETTING_PATTERN;
    }

    @Override
    public void registerContextMenu(EMenuService menuService) {
        // The JSON popup menu is registered on the tree's grid before the base page registers its
        // own menus.
        menuService.registerContextMenu(getTreeViewer().getGrid(), POPUP_MENU_ID);
        super.registerContextMenu(menuService);
    }

}
