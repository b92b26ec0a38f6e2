/*
 * Proposes JSON member keys taken from a schema provider that is attached to the text widget.
 * isActive runs first: it reads the provider from the widget data and requires chunk info, a parse
 * tree with no errors, and a prefixed expression at the cursor. collectTemplates then walks
 * outward from the cursor expression to build the path of enclosing key names. It asks the
 * provider for the keys under that path, drops keys already written among the expression's
 * children, and wraps each remaining key as a JsonKeyTemplate. Each pattern gains commas or braces
 * depending on the neighbouring tokens.
 */
package com.raldaro.toad.ui.sourceviewer.json;

import com.raldaro.toad.json.IJsonSchemaProvider;
import com.raldaro.toad.json.JsonKey;
import com.raldaro.toad.json.JsonSchemaProviderResult;
import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.ExpressionTreeNode;
import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.qp5.IFullChunkInfo;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.json.IPrefixedExpressionTreeNode;
import com.raldaro.toad.qp5.json.JsonArrayExpressionTreeNode;
import com.raldaro.toad.qp5.json.JsonMemberExpressionTreeNode;
import com.raldaro.toad.ui.contentassist.ICompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.ICompletionProposalSource;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.contentassist.computer.AbstractCompletionProposalComputer;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.eclipse.jface.text.templates.ContextTypeRegistry;
import org.eclipse.jface.text.templates.Template;

/**
 * Extracts the {@link Template}s according to the current cursor location(offset). It uses a
 * {@link IJsonSchemaProvider} to load the actual keys for the template if the content for the text
 * is valid JSON.
 *
 *
 */
public class JsonSchemaCompletionProposalComputer extends AbstractCompletionProposalComputer {

	/**
	 * Assigned on every isActive call and dereferenced in collectTemplates without a null check,
	 * so isActive must have run and returned true first.
	 */
	private IJsonSchemaProvider schemaProvider;

	@Override
	protected List<Template> collectTemplates() {
		List<Template> templates = new ArrayList<Template>();

		IChunkInfo chunkInfo = info.getParts().getChunkInfo();
		ExpressionTreeNode exprNode = chunkInfo.getExpressions().getExpression(offset, true, true);
		List<String> parents = getParents();
		// An empty path is accepted only when the cursor expression sits directly under the root
		// expression. Anywhere else, an empty path yields no proposals.
		if (parents.isEmpty() && exprNode.getParent().getExpression() != ExpressionTreeNode.ROOT_EXPRESSION) {
			return templates;
		}
		JsonSchemaProviderResult keys = schemaProvider.getResult(parents);
		// If the provider has not finished loading, no keys are offered now. Instead, the pending
		// collection is registered as critical loading work.
		if (keys.isReady()) {
			for (JsonKey key : keys.getKeys()) {
				if (keyAlreadyInExpression(key, exprNode)) {
					continue;
				}
				templates.add(new JsonKeyTemplate(key, prefix, getPattern(key), TemplatePriority.MAIN_HIGH));
			}
		} else {
			info.addToLoadingCritical(keys.getNotLoadedCollection(), true, "Loading keys...");
		}

		return templates;
	}

	/**
	 * Only direct children of the cursor expression are checked. A member node matches by its key
	 * token, and any other prefixed node matches by its unquoted prefix token.
	 */
	private boolean keyAlreadyInExpression(JsonKey key, ExpressionTreeNode exprNode) {
		for (int i = 0; i < exprNode.getChildCount(); i++) {
			TreeNode child = exprNode.getChildAt(i);
			if (child instanceof JsonMemberExpressionTreeNode) {
				String keyToken = ((JsonMemberExpressionTreeNode) child).getKeyToken();
				if (keyToken != null && keyToken.equals(key.getName())) {
					return true;
				}
			} else if (child instanceof IPrefixedExpressionTreeNode) {
				if (((IPrefixedExpressionTreeNode) child).getPrefixToken() != null && Str.unquote(((IPrefixedExpressionTreeNode) child).getPrefixToken().getText()).equals(key.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected String getDefaultPunctuation() {
		return "";
	}

	/**
	 * Gets the names of the parent items, outermost first.
	 *
	 * @return names of parents
	 */
	private List<String> getParents() {
		IChunkInfo chunkInfo = info.getParts().getChunkInfo();
		List<String> parents = new ArrayList<String>();
		if (chunkInfo != null) {
			ExpressionTreeNode caExpression = chunkInfo.getExpressions().getExpression(offset, true, true);
			ExpressionTreeNode exprNode = caExpression;
			// A node with no prefix inside an array is stepped over to reach the array. A node
			// with no prefix anywhere else ends the walk. Each prefixed node inserts its unquoted
			// prefix at the front, so nested members prefixed "a" then "b" give [a, b].
			while (exprNode instanceof IPrefixedExpressionTreeNode) {
				if (((IPrefixedExpressionTreeNode) exprNode).getPrefixToken() == null && exprNode.getParent() instanceof JsonArrayExpressionTreeNode) {
					exprNode = exprNode.getParent();
				} else if (((IPrefixedExpressionTreeNode) exprNode).getPrefixToken() == null) {
					break;
				} else {
					parents.add(0, Str.unquote(((IPrefixedExpressionTreeNode) exprNode).getPrefixToken().getText()));
					exprNode = exprNode.getParent();
				}
			}
		}
		return parents;
	}

	private String getPattern(JsonKey key) {
		// For example, a STRING key name between "{" and "}" gives "name": "${}". Inside an array
		// expression the same key gives {"name": "${}"}.
		return getPatternPrefix() + Str.quote(key.getName()) + ": " + getPatternContent(key) + getPatternSuffix();
	}

	private String getPatternContent(JsonKey key) {
		switch (key.getType()) {
		case ARRAY:
			return "[${}]";
		case OBJECT:
			return "{${}}";
		case STRING:
			return "\"${}\"";
		case INTEGER:
			return "${1}";
		case LONG:
			// The default placeholder is 2147483648, the same sample value that JsonKeyTemplate
			// shows.
			return "${" + ((Long) ((long) Integer.MAX_VALUE + (long) 1)).toString() + "}";
		case DOUBLE:
			return "${1}.${1}";
		case BOOLEAN:
			return "${true}";
		case NULL:
			return "null";
		default:
			return "\"${}\"";
		}
	}

	private String getPatternPrefix() {
		String prefix = ", ";
		// The leading comma is dropped when the previous token is "{", "[" or a comma, because a
		// separator or opener is already in place.
		IToken previousToken = info.getParts().getChunkInfo().getPreviousToken(offset);
		if (previousToken != null) {
			if (previousToken.getText().equals("{") || previousToken.getText().equals("[") || previousToken.hasCategory(Category.COMMA)) {
				prefix = "";
			}
		}
		IChunkInfo chunkInfo = info.getParts().getChunkInfo();
		ExpressionTreeNode expr = chunkInfo.getExpressions().getExpression(offset, true, true);
		// In an array, the member must sit inside a new object, so "{" is added here and
		// getPatternSuffix adds the matching "}".
		if (expr instanceof JsonArrayExpressionTreeNode) {
			prefix += "{";
		}
		return prefix;
	}

	private String getPatternSuffix() {
		String suffix = ", ";
		// Checks the token after the current token, not the token at the offset. The trailing
		// comma is dropped before "}", "]" or an existing comma.
		IToken nextToken = info.getParts().getChunkInfo().getNextToken(token);
		if (nextToken != null) {
			if (nextToken.getText().equals("}") || nextToken.getText().equals("]") || nextToken.hasCategory(Category.COMMA)) {
				suffix = "";
			}
		}
		IChunkInfo chunkInfo = info.getParts().getChunkInfo();
		ExpressionTreeNode expr = chunkInfo.getExpressions().getExpression(offset, true, true);
		if (expr instanceof JsonArrayExpressionTreeNode) {
			// The brace goes before the comma so that the new object closes first. Before a "]",
			// the suffix is just "}".
			suffix = "}" + suffix;
		}
		return suffix;
	}

	/**
	 * Returns true if the current cursor location(offset) refers to an expression, the parsed text
	 * has no errors and the {@link ITeeSourceViewer} has a {@link IJsonSchemaProvider}, otherwise
	 * false.<br>
	 * To get the {@link IJsonSchemaProvider} the {@link Control}s data is used
	 * ("com.raldaro.toad.json.IJsonSchemaProvider").
	 */
	@Override
	public boolean isActive(ICompletionProposalInfo info) {
		ICompletionProposalSource source = info.getSource();
		if (source == null) {
			return false;
		}
		// The field is assigned before any check, so it changes even when this method goes on to
		// return false.
		schemaProvider = (IJsonSchemaProvider) source.getTextWidget().getData("com.raldaro.toad.json.IJsonSchemaProvider");

		IFullChunkInfo chunkInfo = this.info.getParts().getChunkInfo();

		if (chunkInfo == null) {
			return false;
		}

		// Any parser error message turns schema proposals off for the whole text.
		if (!source.getViewer().getTextParser().getParseTree().getErrorMessages().isEmpty()) {
			return false;
		}

		ExpressionTreeNode expr = chunkInfo.getExpressions().getExpression(offset, true, true);
		if (schemaProvider == null || !(expr instanceof IPrefixedExpressionTreeNode)) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void registerContextTypes(ContextTypeRegistry registry) {
		contextTypes.add(registry.getContextType("com.raldaro.toad.JSONTemplateContext"));
	}
}
