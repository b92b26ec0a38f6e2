/*
 * Names a fixed set of editor kinds by Eclipse content type id. Each question about a kind looks
 * its content type up again in the platform's content type manager. Extensions come from the
 * content type's file specs, with user-defined ones ahead of predefined ones. Encoding falls back
 * to the workspace encoding, and the last segment of the id picks the new-file template.
 */
package com.raldaro.toad.ui.editor;

import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.core.runtime.content.IContentTypeManager;
import org.eclipse.jface.text.templates.Template;

public final class FileType {

    public static final FileType SQL = new FileType("com.raldaro.toad.ui.editors.content-type.sql");
    public static final FileType JSON = new FileType("com.raldaro.toad.ui.editors.json-editor-content-type");
    public static final FileType COMPARE = new FileType("com.raldaro.toad.ui.editors.compare-editor-content-type");
	public static final FileType XML = new FileType("com.raldaro.toad.ui.editors.content-type.xml");
    /**
     * Content type id; it also supplies the template name through getResourceName.
     */
    private final String resourceName;

    private FileType(String resourceName) {
        this.resourceName = resourceName;
    }

    private IContentType getContentType() {
        IContentTypeManager manager = Platform.getContentTypeManager();
        return manager.getContentType(Str.translate(this.resourceName, " ", ""));
    }

    public String getEncoding() {
        IContentType type = getContentType();
        String encoding = type.getDefaultCharset();

        // A missing or blank default charset falls back to the workspace-wide encoding.
        if (encoding == null || "".equals(encoding.trim())) {
            return ResourcesPlugin.getEncoding();
        }

        return encoding;
    }

    public String getExtension() {
        IContentType type = getContentType();
        // User-defined extensions win over predefined ones. If the content type has neither,
        // indexing the empty predefined array throws ArrayIndexOutOfBoundsException.
        String[] specs = type.getFileSpecs(IContentType.FILE_EXTENSION_SPEC | IContentType.IGNORE_PRE_DEFINED);
        if(specs.length > 0) {
        	return specs[0];
        }
        
        return (type.getFileSpecs(IContentType.FILE_EXTENSION_SPEC | IContentType.IGNORE_USER_DEFINED))[0];
    }

    public String getExtensionFilterName() {
        return getContentType().getName();
    }

    public static String formatExtension(String ex) {
        String extension = ex;
        // Adds the glob prefix only when it is absent: "sql" becomes "*.sql", while "*.sql" is
        // returned unchanged.
        if (!extension.startsWith("*.")) {
            extension = "*." + extension;
        }

        return extension;
    }

    public String getFormattedExtension() {
        return formatExtension(getExtension());
    }

    public String[] getExtensions() {
        IContentType type = getContentType();
        // Uses the same order as getExtension, so element 0 here equals getExtension(). The two
        // arrays are joined without removing duplicates.
        String[] userSpecs = type.getFileSpecs(IContentType.FILE_EXTENSION_SPEC | IContentType.IGNORE_PRE_DEFINED);
        List<String> extensions = new ArrayList<>(Arrays.asList(userSpecs));

        String[] specs = type.getFileSpecs(IContentType.FILE_EXTENSION_SPEC | IContentType.IGNORE_USER_DEFINED);
        extensions.addAll(Arrays.asList(specs));

        return extensions.toArray(new String[extensions.size()]);
    }

    public String getResourceName() {
        // Last dot-separated segment of the id, so "com.raldaro.toad.ui.editors.content-type.sql"
        // gives "sql".
        String[] tokens = this.resourceName.split("\\.");
        return tokens[tokens.length - 1];
    }

    public Template getTemplate() {
        // For SQL this looks up the template named "new sql" in the given context type.
        return ToadextUiPlugin.getDefault().getTemplateStore()
                .findTemplate("new " + getResourceName(), "com.raldaro.toad.NewPlSqlResourceTemplateContext");
    }
}
