/*
 * Models a sequence object held in a container, storing its numeric settings (increment, start,
 * bounds, cache), temporary and cycle flags, owning table and column, owner, comment and a set of
 * extensions. Numeric and owner-related getters wrap nullable fields in Optional, while the two
 * flags are returned as they are and may be null. equals and hashCode cover each of these stored
 * fields, including the extension set. getCopy produces a duplicate whose extensions are the
 * results of each extension's own getCopy.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.sequence;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.sequence.IPostgreSequence;
import com.raldaro.toad.dbmodel.postgre.api.postgre.sequence.ISequenceExtension;

import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class PostgreSequence extends ContainedDbObject implements IPostgreSequence {

	private static final long serialVersionUID = -7785720912028124115L;
	private Boolean temporary;
	private Long increment;
	private Long start;
	private Long minValue;
	private Long maxValue;
	private Long cache;
	private Boolean cycle;
	private String ownedByTable;
	private String ownedByColumn;
	private String owner;
	private String comment;

	/**
	 * Kept in a HashSet, so extensions equal to one another are stored once and iteration order is
	 * unspecified.
	 */
	private final HashSet<ISequenceExtension> extensions = new HashSet<>();

	public PostgreSequence(String name, IContainer container) {
		super(name, container, DatabaseObjectType.SEQUENCE);
	}

	@Override
	public Boolean getTemporary() {
		return this.temporary;
	}

	@Override
	public Optional<Long> getIncrement() {
		return Optional.ofNullable(this.increment);
	}

	@Override
	public Optional<Long> getStart() {
		return Optional.ofNullable(this.start);
	}

	@Override
	public Optional<Long> getMinValue() {
		return Optional.ofNullable(this.minValue);
	}

	@Override
	public Optional<Long> getMaxValue() {
		return Optional.ofNullable(this.maxValue);
	}

	@Override
	public Optional<Long> getCache() {
		return Optional.ofNullable(this.cache);
	}

	@Override
	public Boolean getCycle() {
		return this.cycle;
	}

	@Override
	public Optional<String> getOwnedByTable() {
		return Optional.ofNullable(this.ownedByTable);
	}

	@Override
	public Optional<String> getOwnedByColumn() {
		return Optional.ofNullable(this.ownedByColumn);
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof PostgreSequence))
			return false;
		PostgreSequence other = (PostgreSequence) o;
		// Uses canEqual on the other object so that both sides must agree they are comparable, and
		// checks the superclass state last; extensions are compared as sets, so their order does
		// not matter.
		return (other.canEqual(this) 
				&& Objects.equals(this.increment, other.increment)
				&& Objects.equals(this.start, other.start)
				&& Objects.equals(this.minValue, other.minValue)
				&& Objects.equals(this.maxValue, other.maxValue)
				&& Objects.equals(this.cache, other.cache)
				&& Objects.equals(this.temporary, other.temporary)
				&& Objects.equals(this.cycle, other.cycle)
				&& Objects.equals(this.ownedByTable, other.ownedByTable)
				&& Objects.equals(this.ownedByColumn, other.ownedByColumn) 
				&& Objects.equals(this.extensions, other.extensions) 
				&& Objects.equals(this.owner, other.owner)
				&& Objects.equals(this.comment, other.comment)
				&& super.equals(o));
	}

	public boolean canEqual(Object o) {
		return (o instanceof PostgreSequence);
	}

	@Override
	public final int hashCode() {
		return Objects.hash(super.hashCode(),
				this.increment,
				this.start,
				this.minValue,
				this.maxValue,
				this.cache,
				this.cycle,
				this.temporary,
				this.ownedByTable,
				this.ownedByColumn,
				this.extensions,
				this.owner,
				this.comment);
	}

	@Override
	public PostgreSequence getCopy() {
		// Long, Boolean and String values are immutable, so the copy shares them. The comment is
		// set only when present, and each extension is replaced by its getCopy result through
		// addExtension.
		PostgreSequence result = new PostgreSequence(this.getName(), this.getContainer());
		result.setIncrement(this.increment);
		result.setStart(this.start);
		result.setMinValue(this.minValue);
		result.setMaxValue(this.maxValue);
		result.setCache(this.cache);
		result.setTemporary(this.temporary);
		result.setCycle(this.cycle);
		result.setOwnedByTable(this.ownedByTable);
		result.setOwnedByColumn(this.ownedByColumn);
		result.setOwner(this.owner);
		getComment().ifPresent(result::setComment);
		copyExtensions().forEach(result::addExtension);
		return result;
	}

	@Override
	public void setIncrement(Long increment) {
		this.increment = increment;
	}

	@Override
	public void setTemporary(Boolean temporary) {
		this.temporary = temporary;
	}

	@Override
	public void setStart(Long start) {
		this.start = start;
	}

	@Override
	public void setMinValue(Long minValue) {
		this.minValue = minValue;
	}

	@Override
	public void setMaxValue(Long maxValue) {
		this.maxValue = maxValue;
	}

	@Override
	public void setCache(Long cache) {
		this.cache = cache;
	}

	@Override
	public void setCycle(Boolean cycle) {
		this.cycle = cycle;
	}

	@Override
	public void setOwnedByTable(String table) {
		this.ownedByTable = table;
	}

	@Override
	public void setOwnedByColumn(String column) {
		this.ownedByColumn = column;
	}

	@Override
	public Set<ISequenceExtension> getExtensions() {
		// Returns a new HashSet, so callers may add to or remove from it without changing this
		// sequence, though the extension objects inside are shared.
		return new HashSet<>(this.extensions);
	}

	@Override
	public <T extends ISequenceExtension> T getExtension(Class<T> arg) {
		// Picks an extension whose class is arg or a subtype of it; if several match, which one
		// comes back depends on HashSet iteration order. Returns null, not an empty Optional, when
		// none match.
		return this.extensions.stream()
				.filter(ext -> arg.isAssignableFrom(ext.getClass()))
				.map(arg::cast).findFirst()
				.orElse(null);
	}

	@Override
	public void addExtension(ISequenceExtension arg) {
		this.extensions.add(arg);
	}

	@Override
	public void removeExtension(Class<? extends ISequenceExtension> arg) {
		// Matches are gathered into a separate set before removal, because removing from the
		// HashSet while streaming over it would fail with ConcurrentModificationException.
		Set<ISequenceExtension> exts = this.extensions.stream()
				.filter(ext -> arg.isAssignableFrom(ext.getClass()))
				.collect(Collectors.toSet());

		this.extensions.removeAll(exts);
	}

	private Set<ISequenceExtension> copyExtensions() {
		// Copies that compare equal collapse into a single entry in the resulting set.
		return this.extensions.stream()
				.map(ISequenceExtension::getCopy)
				.collect(Collectors.toSet());
	}

	@Override
	public Optional<String> getOwner() {
		return Optional.ofNullable(this.owner);
	}

	@Override
	public void setOwner(String owner) {
		this.owner = owner;
	}

	public Optional<String> getComment() {
		return Optional.ofNullable(this.comment);
	}

	@Override
	public void setComment(String comment) {
		this.comment = comment;
	}
}
