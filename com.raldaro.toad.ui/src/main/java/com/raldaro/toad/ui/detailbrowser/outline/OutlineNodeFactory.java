/*
 * Static constructors for outline nodes, plus conversion of a database object collection into
 * sorted child nodes of a part node. Database objects become PartDboOutlineNode wrapping a
 * DboOutlineNode, while strings and styled strings become PartStringOutlineNode wrapping a
 * StringOutlineNode, so each part-bound node keeps its MPart for selection. Indexes are flattened:
 * an index adds one node per column instead of a node of its own.
 */
package com.raldaro.toad.ui.detailbrowser.outline;

import com.raldaro.toad.model.CurrentStatus;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IIndex;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TreeNode;

public class OutlineNodeFactory {

    public static DboOutlineNode create(IDbo value) {
        return new DboOutlineNode(value);
    }

    public static TreeNode create(IDbo value, MPart part) {
        return new PartDboOutlineNode(create(value), part);
    }

    public static PartTreeNode create(StyledString value, IImageAdapter image, MPart part) {
        return new PartStringOutlineNode(create(value, image), part);
    }

    public static PartTreeNode create(String value, IImageAdapter image, MPart part){
        return new PartStringOutlineNode(create(value, image), part);
    }

    public static StringOutlineNode create(String value, IImageAdapter image) {
        return new StringOutlineNode(value, image);
    }

    public static StringOutlineNode create(StyledString value, IImageAdapter image) {
        return new StringOutlineNode(value, image);
    }

    /**
     * Orders by getName using String.compareTo, which is case-sensitive, so B sorts before a.
     * Every node value must be an IDbo with a non-null name.
     */
    private static final Comparator<TreeNode> NAMED_MODEL_COMPARATOR = (n1, n2) -> {
        final String name1 = ((IDbo) n1.getValue()).getName();
        final String name2 = ((IDbo) n2.getValue()).getName();
        return name1.compareTo(name2);
    };

    public static TreeNode[] convertCollectionToNodes(PartTreeNode parent,
                                                      IDboCollection<? extends IDbo> collection, MPart part) {
        // A null collection gives an empty array rather than null.
        if (collection == null) {
            return new TreeNode[0];
        }

        // Any status other than LOADED gives a single loading placeholder, parented to the part
        // node, instead of partial models.
        if (collection.getStatus() != CurrentStatus.LOADED) {
            var node = new LoadingCollectionOutlineNode();
            node.setParent(parent);
            return new TreeNode[]{node};
        }
        var nodes = new ArrayList<TreeNode>();
        // Each model adds its nodes to the shared list, and every added node gets the part node as
        // parent.
        collection.getModels().forEach(dbo -> createNodes(parent, part, nodes, dbo));

        TreeNode[] nodesArray = nodes.toArray(new TreeNode[nodes.size()]);
        // Sorting happens after flattening, so index columns mix with other objects by name. For
        // example, columns ID and NAME land between objects CUSTOMER and ORDERS, and a column
        // shared by two indexes appears twice.
        Arrays.sort(nodesArray, NAMED_MODEL_COMPARATOR);
        return nodesArray;
    }

    private static void createNodes(PartTreeNode parent, MPart part, List<TreeNode> nodes, IDbo dbo) {
        OptionalInstance.of(dbo, IIndex.class)
                .ifPresentOrElse(index -> addIndexColumns(parent, part, nodes, index),
                        () -> addNode(parent, part, nodes, dbo));
    }

    private static void addNode(PartTreeNode parent, MPart part, List<TreeNode> nodes, IDbo dbo) {
        final TreeNode node = create(dbo, part);
        node.setParent(parent);
        nodes.add(node);
    }

    private static void addIndexColumns(PartTreeNode parent, MPart part, List<TreeNode> nodes, IIndex index) {
        // Each column model of the index becomes its own part-bound node; the index itself gets no
        // node.
        index.getColumns().getModels().forEach(m -> createNode(parent, part, nodes, m));
    }

    private static void createNode(PartTreeNode parent, MPart part, List<TreeNode> nodes, IDbo m) {
        final TreeNode node = create(m, part);
        node.setParent(parent);
        nodes.add(node);
    }
}
