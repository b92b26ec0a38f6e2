/*
 * Tree node that groups compare items under a fixed caption and icon. It holds a mutable list of
 * children and a link to its parent node, and three nested subclasses supply the source-only,
 * different and target-only groups.
 */
package com.raldaro.toad.compare.ui.editor;

import com.raldaro.toad.compare.ui.images.CompareImageAdapter;
import com.raldaro.toad.compare.ui.viewer.ITreeItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public class GroupNode implements ITreeItem {

	private final String name;
	private final Image image;
	/**
	 * Package-private and mutable; adding children here does not set their tree parent, so callers
	 * must do that with setTreeParent.
	 */
	List<ITreeItem> children = new ArrayList<>();

	private ITreeItem treeParent;

	public GroupNode(final String name, final Image image) {
		this.name = name;
		this.image = image;
	}

	public void addChild(final ITreeItem child) {
		children.add(child);
	}

	public void addChildren(final List<? extends ITreeItem> children) {
		this.children.addAll(children);
	}

	public List<ITreeItem> getChildren() {
		// A live read-only view, so later addChild or clearChildren calls show through in a list
		// obtained earlier.
		return Collections.unmodifiableList(children);
	}

	public void clearChildren() {
		children.clear();
	}

	public Image getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	@Override
	public ITreeItem getTreeParent() {
		return treeParent;
	}

	@Override
	public void setTreeParent(final ITreeItem parent) {
		treeParent = parent;
	}

	/**
	 * Adds the parent's hash to the name's hash, so groups with the same name under different
	 * parents usually hash differently; since the hash changes with the parent, set the parent
	 * before putting the node into hashed collections.
	 */
	@Override
	public int hashCode() {
		if (getTreeParent() == null) {
			return getName().hashCode();
		}

		return getTreeParent().hashCode() + getName().hashCode();
	}

	public static class OnlyInSourceGroupNode extends GroupNode {
		public OnlyInSourceGroupNode() {
			super("Only in source", CompareImageAdapter.ONLY_IN_SOURCE.getImage());
		}
	}

	public static class DifferentGroupNode extends GroupNode {
		public DifferentGroupNode() {
			super("Different", CompareImageAdapter.DIFFERENT.getImage());
		}
	}

	public static class OnlyInTargetGroupNode extends GroupNode {
		public OnlyInTargetGroupNode() {
			super("Only in target", CompareImageAdapter.ONLY_IN_TARGET.getImage());
		}
	}
}
