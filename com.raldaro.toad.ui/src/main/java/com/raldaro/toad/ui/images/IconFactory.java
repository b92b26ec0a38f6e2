/*
 * Maps model objects, arguments, parsed units, files and folders to icons, and builds overlay
 * icons on demand. Lookups by name first pass the name through ImageAdapterHelper.getName, and the
 * decorating methods use the same key, so getImage(name) later finds a decorated icon. A registry
 * entry is created only when its key is absent, so the first call for a key fixes its icon. File
 * icons are cached per extension under their own key prefix and come from the workbench editor
 * registry.
 */
package com.raldaro.toad.ui.images;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.qp5.ICategorized;
import com.raldaro.toad.qp5.IPositionInfo;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.ui.connection.ConnectionColorImageFactory;
import com.raldaro.toad.ui.run.AbstractExecutableObject;
import com.raldaro.toad.ui.run.IExecutableArgument;
import com.raldaro.toad.ui.util.images.ImageAdapterHelper;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.ui.util.images.api.ImageRegistryWrapper;
import com.raldaro.toad.util.string.Str;

import java.net.URL;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Icons of the objects the UI shows, and icons decorated with an overlay. Decorated and looked-up
 * icons are kept in the shared image registry under their name, so each is made once.
 */
public final class IconFactory {

    /**
     * This prefix keeps file icon keys apart from other icon names. For example, report.sql is
     * stored under this prefix plus the getName form of "sql".
     */
    private static final String FILE_ICON_PREFIX = "file-extension."; //$NON-NLS-1$

    private IconFactory() {
    }

    /**
     * A name that Str.isEmpty accepts returns null without a registry lookup.
     */
    public static Image getImage(String imageName) {
        return Str.isEmpty(imageName) ? null : ImageRegistryWrapper.getImage(ImageAdapterHelper.getName(imageName));
    }

    /**
     * Follows the same rule as getImage but returns the descriptor.
     */
    public static ImageDescriptor getImageDescriptor(String imageName) {
        return Str.isEmpty(imageName) ? null : ImageRegistryWrapper.getImageDescriptor(ImageAdapterHelper.getName(imageName));
    }

    public static ImageDescriptor createImageDescriptor(Image image) {
        return ImageDescriptor.createFromImage(image);
    }

    public static Image getEmptyImage() {
        return ImageAdapter.EMPTY_16.getImage();
    }

    /**
     * The base icon with the overlay in the quadrant (an IDecoration position), registered under
     * the name.
     */
    public static Image decorateImage(IImageAdapter base, String name, ImageDescriptor overlay, int quadrant) {
        return decorateImage(base.getImage(), name, overlay, quadrant);
    }

    public static Image decorateImage(Image base, String name, ImageDescriptor overlay, int quadrant) {
        String key = ImageAdapterHelper.getName(name);
        // Only the first call for a key registers an icon. Later calls with that name get the same
        // icon back, whatever base, overlay or quadrant they pass.
        if (ImageRegistryWrapper.getImageDescriptor(key) == null) {
            ImageRegistryWrapper.put(key, new DecorationOverlayIcon(base, overlay, quadrant));
        }
        // The registry's instance is returned, not the overlay descriptor just created.
        return ImageRegistryWrapper.getImage(key);
    }

    /**
     * As decorateImage, and the decorated icon is also saved as a file, so its URI can be handed
     * to the application model.
     */
    public static IImageAdapter decorateImageAdapter(IImageAdapter base, String name, ImageDescriptor overlay, int quadrant) {
        // This call ensures the descriptor read below exists under the adapter's name.
        decorateImage(base, name, overlay, quadrant);
        NamedImageAdapter adapter = new NamedImageAdapter(name);
        // The file is written only while no URL is registered for the name, so repeated calls do
        // not write it again.
        if (ImageRegistryWrapper.getURL(adapter.getName()) == null) {
            // The argument 100 requests the image data at 100 percent zoom.
            ImageData data = ImageRegistryWrapper.getImageDescriptor(adapter.getName()).getImageData(100);
            URL url = FileSystemIconStore.getInstance().saveImageToFile(data, adapter.getName());
            // When saving gives no URL, nothing is registered and the adapter is still returned,
            // so the next call tries to save again.
            if (url != null) {
                ImageRegistryWrapper.put(adapter.getName(), url);
            }
        }
        return adapter;
    }

    public static Image get(IConnector connector) {
        return ConnectionColorImageFactory.getDecoratedConnectionImage(connector);
    }

    public static IImageAdapter getImageAdapter(IConnector connector) {
        return ConnectionColorImageFactory.getDecoratedConnectionImageAdapter(connector);
    }

    public static Image get(AbstractExecutableObject executable) {
        return DboImageProvider.get(executable.getExecutableDbo()).getImage();
    }

    public static IImageAdapter get(RoutineArgument argument) {
        // The return value is matched by display name before the mode is checked, so it gets its
        // own icon whatever its mode.
        if (RoutineArgument.RETURN_VALUE.equals(argument.getDisplayName())) {
            return ImageAdapter.PARAM_RETURN;
        }
        switch (argument.getMode()) {
            case IN:
                return ImageAdapter.PARAM_IN;
            case OUT:
                return ImageAdapter.PARAM_OUT;
            case IN_OUT:
                return ImageAdapter.PARAM_IN_OUT;
            // Any other mode gets the generic parameter icon.
            default:
                return ImageAdapter.PARAMETER;
        }
    }

    public static Image getImage(RoutineArgument argument) {
        return get(argument).getImage();
    }

    /**
     * Arguments that are neither input nor output are return values.
     */
    public static Image get(IExecutableArgument argument) {
        // Both flags are tested before either one alone. For example, isIn and isOut both true
        // gives PARAM_IN_OUT rather than PARAM_OUT.
        if (argument.isIn() && argument.isOut()) {
            return ImageAdapter.PARAM_IN_OUT.getImage();
        } else if (argument.isOut()) {
            return ImageAdapter.PARAM_OUT.getImage();
        } else if (argument.isIn()) {
            return ImageAdapter.PARAM_IN.getImage();
        }
        return ImageAdapter.PARAM_RETURN.getImage();
    }

    /**
     * The icon of a parsed unit by its statement category; other units are statements.
     */
    public static Image get(IPositionInfo info) {
        // Units that are not categorized, or whose category is not a StatementCat, return here,
        // before the cast in the switch could throw ClassCastException.
        if (!(info instanceof ICategorized) || !(((ICategorized) info).getCategory() instanceof StatementCat)) {
            return ImageAdapter.STATEMENT.getImage();
        }
        // Functions, procedures, types and cursors share one icon for spec and body, while
        // packages have separate spec and body icons.
        switch ((StatementCat) ((ICategorized) info).getCategory()) {
            case FUNCTION_SPEC:
            case FUNCTION_BODY:
                return ImageAdapter.FUNCTION.getImage();
            case PROCEDURE_SPEC:
            case PROCEDURE_BODY:
                return ImageAdapter.PROCEDURE.getImage();
            case PACKAGE_SPEC:
                return ImageAdapter.PACKAGE_SPEC.getImage();
            case PACKAGE_BODY:
                return ImageAdapter.PACKAGE_BODY.getImage();
            case TYPE_SPEC:
            case TYPE_BODY:
                return ImageAdapter.TYPE.getImage();
            case TRIGGER_BODY:
                return ImageAdapter.TRIGGER.getImage();
            case CURSOR:
            case CURSOR_SPEC:
                return ImageAdapter.CURSOR.getImage();
            case VAR_DECL:
                return ImageAdapter.VARIABLE.getImage();
            case CONST_DECL:
                return ImageAdapter.CONSTANT.getImage();
            case EXCEPTION_DECL:
                return ImageAdapter.EXCEPTION_DECLARATION.getImage();
            default:
                return ImageAdapter.STATEMENT.getImage();
        }
    }

    public static Image get(IContainer container) {
        // Every container gets the workbench's shared folder icon, whatever its kind.
        return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
    }

    public static Image get(IFile file) {
        // Only the name is used, so the icon depends on the extension alone.
        return getFileImage(file.getName());
    }

    /**
     * The icon the workbench shows for files of the name's kind.
     */
    public static ImageDescriptor getFileExtensionImageDescriptor(String fileName) {
        return PlatformUI.getWorkbench().getEditorRegistry().getImageDescriptor(fileName);
    }

    public static Image getFileExtensionIcon(String extension) {
        // The extension is wrapped in a file name so it goes through the same lookup as real
        // files, e.g. "sql" becomes "file.sql".
        return getFileImage("file." + extension); //$NON-NLS-1$
    }

    private static Image getFileImage(String fileName) {
        // The extension is the text after the last dot, e.g. "gz" for "a.tar.gz". Names without a
        // dot all share the key for an empty extension.
        int dot = fileName.lastIndexOf('.');
        String key = FILE_ICON_PREFIX + ImageAdapterHelper.getName(dot >= 0 ? fileName.substring(dot + 1) : ""); //$NON-NLS-1$
        // The editor registry is asked once per extension. Later names with that extension reuse
        // the descriptor, even if the registry would pick a different icon for their full name.
        if (ImageRegistryWrapper.getImageDescriptor(key) == null) {
            ImageRegistryWrapper.put(key, getFileExtensionImageDescriptor(fileName));
        }
        return ImageRegistryWrapper.getImage(key);
    }
}
