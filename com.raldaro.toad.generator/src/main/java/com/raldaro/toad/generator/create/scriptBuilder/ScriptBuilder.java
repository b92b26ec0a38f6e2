/*
 * Builds script text step by step in one StringBuilder and records where each appended value's
 * text lies, as an offset and a length keyed by the value object itself. Most append methods first
 * call appendSpace, which adds one blank only when automatic insertion is on and the script is not
 * empty. They then take the current length as the offset, append the text and store the position.
 * Text from another builder or from an IScriptGenerator is merged by shifting each of that
 * builder's positions by the length this script had before the merge. Subclasses supply date
 * formatting and the ITextHelper used for quotes, literals, names and variables.
 */
package com.raldaro.toad.generator.create.scriptBuilder;

import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.INamedObject;
import com.raldaro.toad.dbmodel.api.KeyWord;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.generator.create.IScriptGenerator;
import com.raldaro.toad.generator.create.exceptions.ValueMissingException;
import com.raldaro.toad.generator.settings.GeneratorSettingsConstants;
import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.util.CollectionUtil;
import com.raldaro.toad.util.EnumHelper;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ScriptBuilder allows encapsulate handling of script append methods and also auto insert script spaces.
 */
public abstract class ScriptBuilder {

	/**
	 * Separator placed between list items; its two characters match the length 2 that appendComma
	 * records.
	 */
	private static final String COMMA = ", ";
	/**
	 * Positions are keyed by object identity, not equality. Two equal strings that are different
	 * objects get separate entries, while passing the same object twice keeps only the first
	 * position. Punctuation methods wrap their text in new String so that each call gets a fresh
	 * key and is recorded.
	 */
	private final Map<Object, AttributeScriptPosition> attributesPositions;
	protected final StringBuilder script;
	/**
	 * Read by appendSpace; it is true from construction, so spaces are inserted until
	 * setAutomaticSpaceInsert(false) is called.
	 */
	private boolean automaticSpaceInsert;

	public ScriptBuilder() {
		this("");
	}

	public ScriptBuilder(final String string) {
		// The initial text gets no recorded position, but later offsets count from its start. A
		// builder made from "ABC" records its next plain append at offset 4, which is after the
		// inserted space.
		script = new StringBuilder(string);
		attributesPositions = new IdentityHashMap<Object, AttributeScriptPosition>();
		automaticSpaceInsert = true;
	}

	/**
	 * The offset is the script length at the moment of the call, so callers must record the
	 * position before appending the text it describes.
	 */
	public void addAttrPosition(final Object val, final int length) {
		addAttrPosition(val, script.length(), length);

	}

	/**
	 * A key that is already present keeps its first position. The second call only logs at debug
	 * level, with an exception attached for the stack trace, and nothing is thrown.
	 */
	public void addAttrPosition(final Object val, final int offset, final int length) {
		if (!attributesPositions.containsKey(val)) {
			attributesPositions.put(val, new AttributeScriptPosition(offset, length));
		} else {
			Logger.getLogger(getClass()).debug("Attribute position already exists", new IllegalArgumentException());
		}
	}

	/**
	 * Must run before the other builder's text is appended, because len is the offset where that
	 * text will begin. Example: this script is "SELECT " (length 7) and the other builder holds
	 * the position (0,3), so the copy becomes (7,3). Unlike addAttrPosition it uses put, so an
	 * existing key is overwritten by the shifted position.
	 */
	public void addAttrPositions(final ScriptBuilder builder) {
		final int len = script.length();
		for (final Object key : builder.getAttributesPositions().keySet()) {
			final AttributeScriptPosition attributeScriptPosition = builder.getAttributesPositions().get(key);
			attributesPositions.put(key, new AttributeScriptPosition(len + attributeScriptPosition.getOffset(), attributeScriptPosition.getLength()));
		}
	}

	public void addTypeScript(final IDataTypeHelper typeHelper, final String typeName) {
		// Every '#' is removed from the type's name pattern; the position is keyed by typeName,
		// not by the resulting text.
		String name = typeHelper.getType(typeName, false).getSqlGeneratingNamePattern().replaceAll("#", "");
		this.append(name, typeName);
	}

	public ScriptBuilder append(final BigDecimal val) {
		return this.append(val.toString(), val);
	}

	public ScriptBuilder append(final Date date) {
		// The date text comes from the subclass through getDateScript, and the Date object is the
		// key.
		return this.append(getDateScript(date), date);
	}

	public <T extends Enum<?>> ScriptBuilder append(final EnumWrapper<T>enumWrapper) {
		this.appendSpace();
		// The wrapper's script follows one inserted space; appendEnumAsSuffix adds none itself.
		return this.appendEnumAsSuffix(enumWrapper);
	}

	public ScriptBuilder append(final ScriptBuilder builder) {
		// Positions are shifted before the text is appended; the merged text as a whole gets no
		// position of its own.
		this.appendSpace();
		this.addAttrPositions(builder);
		this.script.append(builder.getScript());
		return this;
	}

	public ScriptBuilder append(final ScriptBuilder builder, final Object attribute) {
		appendSpace();
		// The offset is taken after the space, so the recorded range starts at the merged text
		// itself.
		final int offset = script.length();
		this.addAttrPositions(builder);
		script.append(builder.getScript());
		// The attribute may already have arrived with the builder's own positions; in that case
		// the inner position is kept.
		if(!attributesPositions.containsKey(attribute)) {
			this.addAttrPosition(attribute, offset, builder.getScript().length());
		}
		return this;
	}

	public ScriptBuilder append(final String str) {
		return this.append(str, str);
	}

	public ScriptBuilder append(final String str, final Object attribute) {
		// An empty string adds no space but still records a zero-length position at the current
		// end.
		if(!Str.isEmpty(str)) {
			appendSpace();
		}
		// The offset comes from the current length inside addAttrPosition, which is after the
		// space. Example: appending "TABLE" to "CREATE" records (7,5) and yields "CREATE TABLE".
		this.addAttrPosition(attribute, str.length());
		this.script.append(str);
		return this;
	}

	public <T> ScriptBuilder append(final T object, final IScriptGenerator<T> generator, final Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		// The generator's builder is merged as one piece, with the object as its key.
		return this.append(generator.getScript(object, settings), object);
	}

	/**
	 * @param str
	 *            string to concatenate when the attribute is false
	 * @param attribute
	 *            attribute whose position in the script is recorded
	 */
	public ScriptBuilder appendBooleanFalse(final String str, final Boolean attribute) {
		// A space is inserted only when the attribute is false, which is the case in which str
		// will be written.
		if(attribute != true)
			appendSpace();
		return appendBooleanFalseWithoutSpace(str, attribute);
	}

	public ScriptBuilder appendBooleanFalseWithoutSpace(final String str, final Boolean attribute) {
		// When the attribute is true, an empty string is written and a zero-length position is
		// still recorded under the Boolean object.
		String s = attribute == true ? new String("") : str;
		this.addAttrPosition(attribute, s.length());
		this.script.append(s);
		return this;
	}

	/**
	 * @param str
	 *            string to concatenate when the attribute is true
	 * @param attribute
	 *            attribute whose position in the script is recorded
	 */
	public ScriptBuilder appendBooleanTrue(final String str, final Boolean attribute) {
		// A space is inserted only when the attribute is true, matching the case in which str is
		// written.
		if(attribute == true)
			appendSpace();
		return appendBooleanTrueWithoutSpace(str, attribute);
	}

	public ScriptBuilder appendBooleanTrueWithoutSpace(final String str, final Boolean attribute) {
		// Mirrors the false variant: a false attribute writes nothing but still records a length
		// of zero.
		String s = attribute == true ? str : new String("");
		this.addAttrPosition(attribute, s.length());
		this.script.append(s);
		return this;
	}

	public ScriptBuilder appendColon() {
		// A fresh String object is used so that repeated colons each get their own identity key
		// instead of being dropped as duplicates.
		this.addAttrPosition(new String(":"), 1);
		this.script.append(":");
		return this;
	}

	public ScriptBuilder appendComma() {
		// The length 2 covers both the comma and the blank that follows it.
		this.addAttrPosition(new String(COMMA), 2);
		script.append(COMMA);
		return this;
	}

	public ScriptBuilder appendDot() {
		this.addAttrPosition(new String("."), 1);
		this.script.append(".");
		return this;
	}

	public ScriptBuilder appendEmpty(final Object attribute) {
		// Records a zero-length marker at the current end of the script; no text and no space are
		// added.
		this.addAttrPosition(attribute, 0);
		return this;
	}

	public <T extends Enum<?>> ScriptBuilder appendEnumAsSuffix(final EnumWrapper<T> enumWrapper) {
		// No space is added before the wrapper's script, and the wrapper object is the key.
		final String enumToString = new String(enumWrapper.getScript());
		this.addAttrPosition(enumWrapper, enumToString.length());
		script.append(enumToString);
		return this;
	}

	/**
	 * @param enumm
	 *            enum to concatenate
	 */
	public ScriptBuilder appendEnumKeyword(final Enum<?> enumm) {
		this.appendSpace();
		// The text comes from EnumHelper.enumToString. The enum constant is the key, so a constant
		// used twice in one builder is recorded once.
		final String enumToString = EnumHelper.enumToString(enumm);
		this.addAttrPosition(enumm, enumToString.length());
		script.append(enumToString);
		return this;
	}

	/**
	 * @param enumm
	 *            enum to concatenate, no position is recorded for it
	 */
	private ScriptBuilder appendEnumKeyword(final EnumWrapper<?> enumm) {
		this.appendSpace();
		this.script.append(new String(enumm.getScript()));
		return this;
	}

	public ScriptBuilder appendEnum(final EnumWrapper<?> enumm) {
		// Works like appendEnumAsSuffix but is preceded by one inserted space.
		this.appendSpace();
		final String enumToString = new String(enumm.getScript());
		this.addAttrPosition(enumm, enumToString.length());
		script.append(enumToString);
		return this;
	}

	public ScriptBuilder appendInBrackets(final BigDecimal value) {
		// The text is BigDecimal.toString, which can give exponent form such as 1E+3; the
		// BigDecimal object is the key.
		return this.appendInBrackets(value.toString(), value);
	}

	public ScriptBuilder appendInBrackets(final ScriptBuilder builder) {
		this.appendSpace();
		// appendLeftBracket writes " (" with its own leading blank and records it as a
		// two-character position.
		this.appendLeftBracket();
		// Positions are shifted after the bracket is written, so they point into the text inside
		// it.
		this.addAttrPositions(builder);
		this.script.append(builder.getScript());
		this.appendRightBracket();
		return this;
	}

	/**
	 * @param builder
	 *            script builder to concatenate between brackets
	 * @param attribute
	 *            attribute whose position (including the brackets) in the script is recorded
	 */
	public ScriptBuilder appendInBrackets(final ScriptBuilder builder, final Object attribute) {
		this.appendSpace();
		// The offset is taken before the bracket, so the attribute's range covers " (", the inner
		// text and ")". Example: on an empty builder, the inner text "10" gives " (10)" and the
		// position (0,5).
		final int offset = script.length();
		this.appendLeftBracket();
		this.addAttrPositions(builder);
		this.script.append(builder.getScript());
		this.appendRightBracket();
		this.addAttrPosition(attribute, offset, script.length() - offset);
		return this;
	}

	public ScriptBuilder appendInBrackets(final String string) {
		return this.appendInBrackets(string, string);
	}

	/**
	 * @param string
	 *            string to concatenate between brackets
	 * @param attribute
	 *            attribute whose position (including the brackets) in the script is recorded
	 */
	public ScriptBuilder appendInBrackets(final String string, final Object attribute) {
		this.appendSpace();
		// Follows the same range rule as the builder variant. The inner string gets no separate
		// position; only the bracketed whole is recorded, under attribute.
		final int offset = script.length();
		this.appendLeftBracket();
		this.script.append(string);
		this.appendRightBracket();
		this.addAttrPosition(attribute, offset, script.length() - offset);
		return this;
	}

	public <T> ScriptBuilder appendInBrackets(final T object, final IScriptGenerator<T> scriptGenerator, final Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		this.appendSpace();
		final int offset = script.length();
		this.appendLeftBracket();
		// The generator runs after the bracket is written, so a ValueMissingException from it
		// leaves " (" already in the script.
		final ScriptBuilder sb = scriptGenerator.getScript(object, settings);
		this.addAttrPositions(sb);
		this.script.append(sb.getScript());
		this.appendRightBracket();
		this.addAttrPosition(object, offset, script.length() - offset);
		return this;
	}

	public <T> ScriptBuilder appendInBracketsIfNotEmpty(final T object, final IScriptGenerator<T> scriptGenerator, final Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		// The generator runs first so that an empty result adds nothing at all: no space, no
		// brackets and no position.
		final ScriptBuilder sb = scriptGenerator.getScript(object, settings);
		if (!sb.isEmpty()) {
			this.appendSpace();
			final int offset = script.length();
			this.appendLeftBracket();
			this.addAttrPositions(sb);
			this.script.append(sb.getScript());
			this.appendRightBracket();
			this.addAttrPosition(object, offset, script.length() - offset);
		}
		return this;
	}

	public ScriptBuilder appendInBracketsWithPrefix(final String prefix, final String string) {
		return this.appendInBracketsWithPrefix(prefix, string, string);
	}

	/**
	 * @param prefix
	 *            prefix for concatenated string between brackets
	 * @param string
	 *            string to concatenate between brackets after the prefix
	 * @param attribute
	 *            attribute whose position (including prefix and brackets) in the script is recorded
	 */
	public ScriptBuilder appendInBracketsWithPrefix(final String prefix, final String string, final Object attribute) {
		this.appendSpace();
		final int offset = script.length();
		// The prefix is written without a trailing space because the bracket brings its own
		// leading blank.
		this.appendPrefix(prefix, false);
		this.appendLeftBracket();
		this.script.append(string);
		this.appendRightBracket();
		this.addAttrPosition(attribute, offset, script.length() - offset);
		return this;
	}

	public ScriptBuilder appendInQuotes(final ScriptBuilder builder) {
		// The quotation mark comes from the text helper, and no position is recorded for the
		// quoted whole.
		this.appendSpace();
		this.script.append(this.getTextHelper().getQuotation());
		// Shifting happens after the opening quote is appended, so inner offsets skip over it.
		this.addAttrPositions(builder);
		this.script.append(builder.getScript());
		this.script.append(this.getTextHelper().getQuotation());
		return this;
	}
	public ScriptBuilder appendInQuotes(final String text, final boolean withSpace) {
		if(withSpace) {
			appendSpace();
		}
		// The range keyed by the text covers both quotation marks.
		final int offset = script.length();
		this.script.append(this.getTextHelper().getQuotation());
		this.script.append(text);
		this.script.append(this.getTextHelper().getQuotation());
		this.addAttrPosition(text, offset, script.length() - offset);
		return this;
	}
	public ScriptBuilder appendInQuotes(final String text) {
		this.appendInQuotes(text, true);
		return this;
	}

	/**
	 * @param str
	 *            string to concatenate, no position is recorded for it
	 */
	public ScriptBuilder appendKeyword(final String str) {
		// No position is recorded, so the keyword cannot be located later through
		// getAttributesPositions.
		this.appendSpace();
		this.script.append(str);
		return this;
	}

	public ScriptBuilder appendUniqueKeyword(final KeyWord keyword) {
		// Keyed by the KeyWord object, so one KeyWord instance is recorded once per builder even
		// though its text is written each time.
		this.append(keyword.getValue(), keyword);
		return this;
	}

	public ScriptBuilder appendLeftBracket() {
		this.addAttrPosition(new String(" ("), 2);
		this.script.append(" (");
		return this;
	}

	public ScriptBuilder appendList(final boolean inBrackets, final Collection<String> values) {
		// A null prefix makes appendPrefix write nothing.
		return this.appendListWithPrefix(null, inBrackets, values);
	}

	public ScriptBuilder appendList(final boolean inBrackets, final IContainedObject... objects) {
		return this.appendListWithPrefix(null, inBrackets, objects);
	}

	public <T> ScriptBuilder appendList(final boolean inBrackets, final IScriptGenerator<T> scriptGenerator, final Map<GeneratorSettingsConstants, Object> settings, final Collection<T> objects)
			throws ValueMissingException {
		return this.appendListWithPrefix(null, inBrackets, scriptGenerator, settings, objects);
	}

	public <T> ScriptBuilder appendList(final boolean inBrackets, final IScriptGenerator<T> scriptGenerator, final Map<GeneratorSettingsConstants, Object> settings, @SuppressWarnings("unchecked") final T... objects)
			throws ValueMissingException {
		return this.appendList(inBrackets, scriptGenerator, settings, Arrays.asList(objects));
	}

	public ScriptBuilder appendList(final boolean inBrackets, final List<ScriptBuilder> builders) {
		// Unlike the other list forms, this one records no range for the whole list, only each
		// builder's shifted positions and the separators.
		this.appendSpace();
		if (inBrackets)
			this.appendLeftBracket();
		for (final Iterator<ScriptBuilder> it = builders.iterator(); it.hasNext();) {
			final ScriptBuilder sb = it.next();
			this.addAttrPositions(sb);
			this.script.append(sb.getScript());
			// A comma goes between items, never after the last one. An empty list yields only the
			// space and, if brackets are requested, " ()".
			if (it.hasNext())
				this.appendComma();
		}
		if (inBrackets)
			this.appendRightBracket();
		return this;
	}

	public ScriptBuilder appendListWithPrefix(final String prefix, final boolean inBrackets, final List<ScriptBuilder> builders) {
		this.appendSpace();
		// Without brackets the prefix needs its own trailing space; with brackets, the " ("
		// supplies the blank.
		this.appendPrefix(prefix, (inBrackets ? false : true));
		if (inBrackets)
			this.appendLeftBracket();
		for (final Iterator<ScriptBuilder> it = builders.iterator(); it.hasNext();) {
			final ScriptBuilder sb = it.next();
			this.addAttrPositions(sb);
			this.script.append(sb.getScript());
			if (it.hasNext())
				this.appendComma();
		}
		if (inBrackets)
			this.appendRightBracket();
		return this;
	}

	public ScriptBuilder appendList(final boolean inBrackets, final String[] values) {
		return this.appendListWithPrefix(null, inBrackets, values);
	}

	public ScriptBuilder appendListWithPrefix(final String prefix, final boolean inBrackets, final String separator, final Collection<String> values) {
		this.appendSpace();
		// The offset is taken before the prefix, so the collection's range spans the prefix, the
		// brackets and all items.
		final int offset = script.length();
		this.appendPrefix(prefix, (inBrackets ? false : true));
		if (inBrackets)
			this.appendLeftBracket();
		for (final Iterator<String> it = values.iterator(); it.hasNext();) {
			final String next = it.next();
			// Each item is keyed by its own String object, so an object that appears more than
			// once in the collection is recorded only at its first place.
			this.addAttrPosition(next, next.length());
			this.script.append(next);
			if (it.hasNext()) {
				// The separator is copied into a new String so that each occurrence is a distinct
				// key and gets recorded. Example: with no prefix and with brackets, the values a
				// and b on an empty builder give " (a, b)" and the collection range (0,7).
				this.appendWithoutSpace(new String(separator));
			}
		}
		if (inBrackets)
			this.appendRightBracket();
		this.addAttrPosition(values, offset, script.length() - offset);
		return this;
	}

	public ScriptBuilder appendListWithPrefix(final String prefix, final boolean inBrackets, final Collection<String> values) {
		return this.appendListWithPrefix(prefix, inBrackets, COMMA, values);
	}

	public ScriptBuilder appendListWithPrefix(final String prefix, final boolean inBrackets, final IContainedObject... objects) {
		this.appendSpace();
		final int offset = script.length();
		this.appendPrefix(prefix, (inBrackets ? false : true));
		if (inBrackets)
			this.appendLeftBracket();
		for (int i = 0; i < objects.length; i++) {
			// Names go through makeScriptName, and each converted name is its own key with the
			// converted length.
			final String name = this.getTextHelper().makeScriptName(objects[i].getName());
			this.addAttrPosition(name, name.length());
			this.script.append(name);
			if (i < objects.length - 1) {
				this.appendComma();
			}
		}
		if (inBrackets)
			this.appendRightBracket();
		// The varargs array object is the key for the whole range.
		this.addAttrPosition(objects, offset, script.length() - offset);
		return this;
	}

	public <T> ScriptBuilder appendListWithPrefix(final String prefix, final boolean inBrackets, final IScriptGenerator<T> scriptGenerator, final Map<GeneratorSettingsConstants, Object> settings,
			final Collection<T> objects) throws ValueMissingException {
		return this.appendListWithPrefix(prefix, inBrackets, COMMA, scriptGenerator, settings, objects);
	}

	public <T> ScriptBuilder appendListWithPrefix(final String prefix, final boolean inBrackets, final String separator, final IScriptGenerator<T> scriptGenerator, final Map<GeneratorSettingsConstants, Object> settings, 
			final Collection<T> objects) throws ValueMissingException {
		this.appendSpace();
		final int offset = script.length();
		this.appendPrefix(prefix, (inBrackets ? false : true));
		if (inBrackets)
			this.appendLeftBracket();
		for (final Iterator<T> it = objects.iterator(); it.hasNext();) {
			final T next = it.next();
			final ScriptBuilder sb = scriptGenerator.getScript(next, settings);
			this.addAttrPositions(sb);
			// o equals the length that addAttrPositions just used, since nothing is appended
			// between the two steps.
			final int o = script.length();
			this.script.append(sb.getScript());
			// An item that the generator already recorded for itself keeps that inner position.
			if(!attributesPositions.containsKey(next)) {
				this.addAttrPosition(next, o, sb.getScript().length());
			}
			if (it.hasNext()) {
				this.appendWithoutSpace(new String(separator));
			}
		}
		if (inBrackets)
			this.appendRightBracket();
		// After the loop, the collection object is keyed to the full range, prefix and brackets
		// included.
		this.addAttrPosition(objects, offset, script.length() - offset);
		return this;
	}

	public <T> ScriptBuilder appendListWithPrefix(final String prefix, final boolean inBrackets, final IScriptGenerator<T> scriptGenerator, final Map<GeneratorSettingsConstants, Object> settings,
			@SuppressWarnings("unchecked") final T... objects) throws ValueMissingException {
		return this.appendListWithPrefix(prefix, inBrackets, scriptGenerator, settings, Arrays.asList(objects));
	}

	public ScriptBuilder appendListWithPrefix(final String prefix, final boolean inBrackets, final String[] values) {
		// Arrays.asList wraps the array in a new list on each call, so the range is keyed by that
		// list, not by the array passed in.
		return this.appendListWithPrefix(prefix, inBrackets, Arrays.asList(values));
	}

	public ScriptBuilder appendLiteral(final String literal) {
		return this.appendLiteralWithPrefix(null, literal);
	}

	public ScriptBuilder appendLiteralWithPrefix(final String prefix, final String literal) {
		this.appendSpace();
		final int offset = script.length();
		this.appendPrefix(prefix, true);
		// Quoting is left to the text helper's makeQuotedLiteral; the range keyed by the raw
		// literal spans the prefix and the quoted text.
		final String quotedLiteral = this.getTextHelper().makeQuotedLiteral(literal);
		script.append(quotedLiteral);
		this.addAttrPosition(literal, offset, script.length() - offset);
		return this;
	}

	/**
	 * @param names
	 *            list of names to concatenate
	 */
	public ScriptBuilder appendName(final String... names) {
		this.appendSpace();
		// At least one name is required; an empty array fails here with
		// ArrayIndexOutOfBoundsException.
		String name = this.getTextHelper().makeScriptName(names[0]);
		// The key is the raw name, but the length is that of the converted name, since that is
		// what the script contains.
		this.addAttrPosition(names[0], name.length());
		script.append(name);
		for (int i = 1; i < names.length; i++) {
			// Parts are joined by recorded dots, with no spaces between them.
			this.appendDot();
			name = this.getTextHelper().makeScriptName(names[i]);
			this.addAttrPosition(names[i], name.length());
			script.append(name);
		}
		return this;
	}

	public ScriptBuilder appendNameInBrackets(final String... names) {
		// No space is inserted before the bracket. appendName then inserts one after " (" because
		// the script is no longer empty.
		this.appendLeftBracket();
		this.appendName(names);
		this.appendRightBracket();
		return this;
	}

	public ScriptBuilder appendNameList(final boolean inBrackets, final Collection<INamedObject> values) {
		// Every name-list form turns its input into a String array or item array and ends in
		// appendNameListWithPrefix.
		return this.appendNameList(inBrackets, CollectionUtil.collectionToArray(values, INamedObject.class));
	}

	public ScriptBuilder appendNameList(final boolean inBrackets, final INamedObject... values) {
		return this.appendNameList(inBrackets, Arrays.stream(values).map(INamedObject::getName).toArray(String[]::new));
	}

	public ScriptBuilder appendNameList(final boolean inBrackets, final IContainedObject... values) {
		return this.appendNameList(inBrackets, Arrays.stream(values).map(INamedObject::getName).toArray(String[]::new));
	}

	public ScriptBuilder appendNameList(final boolean inBrackets, final List<String> names) {
		return this.appendNameList(inBrackets, CollectionUtil.collectionToArray(names, String.class));
	}

	public ScriptBuilder appendNameList(final boolean inBrackets, final String... names) {
		return this.appendNameListWithPrefix(null, inBrackets, names);
	}

	public ScriptBuilder appendNameList(final boolean inBrackets, final ComparableStringListItem... names) {
		return this.appendNameListWithPrefix(null, inBrackets, names);
	}

	public ScriptBuilder appendNameListWithPrefix(final String prefix, final boolean inBrackets, final Collection<String> values) {
		return this.appendNameListWithPrefix(prefix, inBrackets, CollectionUtil.collectionToArray(values, String.class));
	}

	public ScriptBuilder appendNameListWithPrefix(final String prefix, final boolean inBrackets, final IContainedObject... values) {
		return this.appendNameListWithPrefix(prefix, inBrackets, Arrays.stream(values).map(INamedObject::getName).toArray(String[]::new));
	}

	public ScriptBuilder appendNameListWithPrefix(final String prefix, final boolean inBrackets, final ComparableStringListItem... values) {
		this.appendSpace();
		final int offset = script.length();
		this.appendPrefix(prefix, (inBrackets ? false : true));
		if (inBrackets)
			this.appendLeftBracket();
		for (final Iterator<ComparableStringListItem> it = Arrays.asList(values).iterator(); it.hasNext();) {
			final ComparableStringListItem value = it.next();
			// The item's toString gives the name, but the item object, not the string, is the key.
			final String name = value.toString();
			final String scriptName = this.getTextHelper().makeScriptName(name);
			this.addAttrPosition(value, scriptName.length());
			this.script.append(scriptName);
			if (it.hasNext())
				this.appendComma();
		}
		if (inBrackets)
			this.appendRightBracket();
		this.addAttrPosition(values, offset, script.length() - offset);
		return this;
	}

	public ScriptBuilder appendNameListWithPrefix(final String prefix, final boolean inBrackets, final String... values) {
		this.appendSpace();
		final int offset = script.length();
		this.appendPrefix(prefix, (inBrackets ? false : true));
		if (inBrackets)
			this.appendLeftBracket();
		for (final Iterator<String> it = Arrays.asList(values).iterator(); it.hasNext();) {
			final String name = it.next();
			final String scriptName = this.getTextHelper().makeScriptName(name);
			// The key is the raw name, and the length is the converted name's.
			this.addAttrPosition(name, scriptName.length());
			this.script.append(scriptName);
			if (it.hasNext())
				this.appendComma();
		}
		if (inBrackets)
			this.appendRightBracket();
		// The range is keyed by the array passed in and covers the prefix and brackets.
		this.addAttrPosition(values, offset, script.length() - offset);
		return this;
	}

	public ScriptBuilder appendNameWithPrefix(final String prefix, final String name) {
		return this.appendNameWithPrefixAndSuffix(prefix, name, null);
	}

	public ScriptBuilder appendNameWithPrefixAndSuffix(final String prefix, final String name, final String suffix) {
		this.appendSpace();
		final int offset = script.length();
		// The prefix gets a trailing space and the suffix a leading one. So P, the converted n and
		// S end up separated by single spaces, all in one range keyed by the raw name.
		this.appendPrefix(prefix, true);
		this.script.append(this.getTextHelper().makeScriptName(name));
		this.appendSuffix(suffix, true);
		this.addAttrPosition(name, offset, script.length() - offset);
		return this;
	}

	public ScriptBuilder appendNewLine() {
		// Adds no space and records no position; the line-break text comes from Str.NEW_LINE.
		this.script.append(Str.NEW_LINE);
		return this;
	}

	public ScriptBuilder appendPrefix(final String prefix, final boolean withSpace) {
		// A null or empty prefix writes nothing, and no space either.
		if (!Str.isEmpty(prefix)) {
			script.append(prefix);
			if(withSpace) {
				this.appendSpace();
			}
		}
		return this;
	}

	public ScriptBuilder appendRightBracket() {
		this.addAttrPosition(new String(")"), 1);
		this.script.append(")");
		return this;
	}

	public ScriptBuilder appendSemicolon() {
		this.addAttrPosition(new String(";"), 1);
		this.script.append(";");
		return this;
	}

	public ScriptBuilder appendSpace() {
		// Adds nothing at the very start of a script, so the first appended text has no leading
		// blank.
		if (automaticSpaceInsert){
		   if (script.length() > 0) {
                       script.append(" ");
                   }
		}
		return this;
	}

	public ScriptBuilder appendSuffix(final String suffix, final boolean withSpace) {
		// A null or empty suffix writes nothing; otherwise the space, when wanted, goes before it.
		if (!Str.isEmpty(suffix)) {
			if(withSpace) {
				this.appendSpace();
			}
			this.script.append(suffix);
		}
		return this;
	}

	public ScriptBuilder appendSuffixName(final String name) {
		// No space is added, so the converted name attaches directly to the preceding text; the
		// raw name is the key.
		final String n = this.getTextHelper().makeScriptName(name);
		this.addAttrPosition(name, n.length());
		this.script.append(n);
		return this;
	}

	public ScriptBuilder appendWithoutSpace(final String str) {
		// The string is its own key, so the same String object passed twice records only its first
		// place.
		this.addAttrPosition(str, str.length());
		script.append(str);
		return this;
	}

	public ScriptBuilder appendWithoutSpace(final String str, final Object attribute) {
		this.addAttrPosition(attribute, str.length());
		script.append(str);
		return this;
	}

	public ScriptBuilder appendWithPrefix(final String prefix, final Integer val) {
		// The Integer is the key, and its decimal text is appended after the prefix.
		return this.appendWithPrefix(prefix, val.toString(), val);
	}

	public ScriptBuilder appendWithPrefix(final String prefix, final BigDecimal val) {
		return this.appendWithPrefix(prefix, val.toString(), val);
	}

	public ScriptBuilder appendWithPrefix(final String prefix, final Date date) {
		return this.appendWithPrefix(prefix, getDateScript(date), date);
	}

	public <T extends Enum<?>> ScriptBuilder appendWithPrefix(final String prefix, final EnumWrapper<T> enumWrapper) {
		return this.appendWithPrefixAndSuffix(prefix, enumWrapper, null);
	}

	/**
	 * @param prefix - prefix to concatenate
	 * @param builder - script builder to concatenate after prefix
	 * @param attribute - attribute whose position (including prefix) in the script is recorded
	 */
	public ScriptBuilder appendWithPrefix(final String prefix, final ScriptBuilder builder, final Object attribute) {
		this.appendSpace();
		// The offset is taken before the prefix, so the attribute's range includes the prefix, its
		// space and the builder text.
		final int offset = script.length();
		this.appendPrefix(prefix, true);
		// Shifting happens after the prefix is written, so inner positions land on the builder's
		// text.
		this.addAttrPositions(builder);
		this.script.append(builder.getScript());
		this.addAttrPosition(attribute, offset, script.length() - offset);
		return this;

	}
	public ScriptBuilder appendWithPrefix(final String prefix, final String str) {
		return this.appendWithPrefix(prefix, str, str);

	}

	/**
	 * @param prefix - prefix to concatenate
	 * @param str - string to concatenate after prefix
	 */
	public ScriptBuilder appendWithPrefix(final String prefix, final String str, final Object attribute) {
		this.appendSpace();
		final int offset = script.length();
		this.appendPrefix(prefix, true);
		this.script.append(str);
		this.addAttrPosition(attribute, offset, script.length() - offset);
		return this;

	}

	public <T> ScriptBuilder appendWithPrefix(final String prefix, final T object, final IScriptGenerator<T> generator, final Map<GeneratorSettingsConstants, Object> settings) throws ValueMissingException {
		// The generator's output goes through the builder variant, with the object as key.
		return this.appendWithPrefix(prefix, generator.getScript(object, settings), object);
	}

	public <T extends Enum<?>> ScriptBuilder appendWithPrefixAndSuffix(final String prefix, final EnumWrapper<T> enumWrapper, final String suffix) {
		this.appendSpace();
		final int offset = script.length();
		// The prefix is written without a trailing space because the private appendEnumKeyword
		// inserts the blank itself.
		this.appendPrefix(prefix, false);
		appendEnumKeyword(enumWrapper);
		this.appendSuffix(suffix, true);
		// Only the wrapper is recorded, over the prefix, the enum text and the suffix together.
		this.addAttrPosition(enumWrapper, offset, script.length() - offset);
		return this;
	}

	public <T extends Enum<?>> ScriptBuilder appendWithSuffix(final EnumWrapper<T> enumWrapper, final String suffix) {
		return this.appendWithPrefixAndSuffix(null, enumWrapper, suffix);
	}

	public Map<Object, AttributeScriptPosition> getAttributesPositions() {
		// Returns the live map, so changes made by a caller affect this builder; addAttrPositions
		// reads other builders through it.
		return attributesPositions;
	}

	/**
	 * Subclass-specific date text, used by append and appendWithPrefix for Date values.
	 */
	protected abstract String getDateScript(Date date);

	public String getScript() {
		return script.toString();
	}

	public abstract ITextHelper getTextHelper();

	public boolean isEmpty() {
		// Only text counts, so positions recorded with appendEmpty do not make a builder
		// non-empty.
		if (script.length() == 0)
			return true;
		return false;
	}

	public ScriptBuilder removeSemicolon() {
		// Removes only one trailing semicolon, and the recorded positions are left as they are.
		final int lastCharIndex = script.length() - 1;
		if (lastCharIndex >= 0 && script.charAt(lastCharIndex) == ';')
			script.deleteCharAt(lastCharIndex);
		return this;
	}

	@Override
	public String toString() {
		return getScript();
	}

	/**
	 * Turning this off affects every method that calls appendSpace, including the spaces after
	 * prefixes and before suffixes.
	 */
	public void setAutomaticSpaceInsert(boolean automaticSpaceInsert) {
		this.automaticSpaceInsert = automaticSpaceInsert;
	}
	public ScriptBuilder appendVariable(String name) {
		appendSpace();
		// The key is the raw name, and the length is that of the text helper's variable form.
		final String quotedName = this.getTextHelper().makeScriptVariable(name);
		this.addAttrPosition(name, quotedName.length());
		script.append(quotedName);
		return this;
	}

}
