/*
 * Collects the options of one sequence and applies them to a new PostgreSequence on build(). Every
 * numeric, boolean and ownership option is held as an Optional, and each setter wraps its argument
 * with Optional.ofNullable, so passing null clears an earlier value. build() then applies only the
 * present values, leaving the sequence's defaults for the rest. The comment is a plain String and
 * is always passed through, null included. The name is checked for null only in the constructor.
 */
package com.raldaro.toad.dbmodel.postgre.builders;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreSequenceBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.sequence.IPostgreSequence;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.sequence.PostgreSequence;

import java.util.Objects;
import java.util.Optional;

public class PostgreSequenceBuilder implements IPostgreSequenceBuilder{
	private String name;
	private final IContainer parent;
	/**
	 * Empty means "not set", so build() skips the matching setter.
	 */
	private Optional<Long> incrementBy  = Optional.empty();
	private Optional<Long> start  = Optional.empty();
	private Optional<Long> minValue  = Optional.empty();
	private Optional<Long> maxValue  = Optional.empty();
	private Optional<Long> cacheSize  = Optional.empty();
	private Optional<Boolean> cycle  = Optional.empty();
	private Optional<Boolean> temporary  = Optional.empty();
	private Optional<String> ownedByTable  = Optional.empty();
	private Optional<String> ownedByColumn  = Optional.empty();
	private Optional<String> owner  = Optional.empty();
	private String comment;
	
	public PostgreSequenceBuilder(String name, IContainer parent) {
		Objects.requireNonNull(name);
		Objects.requireNonNull(parent);
		this.name = name;
		this.parent = parent;
	}

	@Override
	public IPostgreSequence build() {
		PostgreSequence seq = new PostgreSequence(this.name,this.parent);
		this.incrementBy.ifPresent(seq::setIncrement);
		this.start.ifPresent(seq::setStart);
		this.minValue.ifPresent(seq::setMinValue);
		this.maxValue.ifPresent(seq::setMaxValue);
		this.cacheSize.ifPresent(seq::setCache);
		this.cycle.ifPresent(seq::setCycle);
		this.ownedByTable.ifPresent(seq::setOwnedByTable);
		this.ownedByColumn.ifPresent(seq::setOwnedByColumn);
		this.owner.ifPresent(seq::setOwner);
		this.temporary.ifPresent(seq::setTemporary);
		// Called unconditionally, so a comment that was never set reaches the sequence as null.
		seq.setComment(comment);
		return seq;
	}

	/**
	 * Unlike the constructor, this setter accepts null, and a null name is then passed to the
	 * PostgreSequence constructor.
	 */
	@Override
	public IPostgreSequenceBuilder name(String name) {
		this.name = name;
		return this;
	}

	@Override
	public IPostgreSequenceBuilder incrementBy(Long incrementBy) {
		this.incrementBy = Optional.ofNullable(incrementBy);
		return this;
	}

	@Override
	public IPostgreSequenceBuilder start(Long start) {
		this.start = Optional.ofNullable(start);
		return this;
	}

	@Override
	public IPostgreSequenceBuilder minValue(Long minValue) {
		this.minValue = Optional.ofNullable(minValue);
		return this;
	}

	@Override
	public IPostgreSequenceBuilder maxValue(Long maxValue) {
		this.maxValue = Optional.ofNullable(maxValue);
		return this;
	}

	@Override
	public IPostgreSequenceBuilder cacheSize(Long cacheSize) {
		this.cacheSize = Optional.ofNullable(cacheSize);
		return this;
	}

	@Override
	public IPostgreSequenceBuilder cycle(Boolean cycle) {
		this.cycle = Optional.ofNullable(cycle);
		return this;
	}

	@Override
	public IPostgreSequenceBuilder temporary(Boolean temporary) {
		this.temporary = Optional.ofNullable(temporary);
		return this;
	}

	@Override
	public IPostgreSequenceBuilder ownedByTable(String table) {
		this.ownedByTable = Optional.ofNullable(table);
		return this;
	}

	@Override
	public IPostgreSequenceBuilder ownedByColumn(String column) {
		this.ownedByColumn = Optional.ofNullable(column);
		return this;
	}

	@Override
	public IPostgreSequenceBuilder owner(String owner) {
		this.owner = Optional.ofNullable(owner);
		return this;
	}

	@Override
	public IPostgreSequenceBuilder comment(String comment) {
		this.comment = comment;
		return this;
	}

}
