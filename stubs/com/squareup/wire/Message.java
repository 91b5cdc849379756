// Stand-in for com.squareup.wire.Message of the early Wire 2.0 runtime (com.squareup.wire:wire-runtime),
// with only the members the generated messages call.
package com.squareup.wire;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Base of the generated messages: immutable public fields, built by a nested Builder. */
public abstract class Message<M extends Message<M>> implements Serializable {
  private static final long serialVersionUID = 0L;

  /** Cached hash of the subclass, 0 while not computed. */
  protected transient int hashCode = 0;

  protected Message() {
  }

  /** Called by the private Builder constructor. Unknown fields are dropped on decode, so the
   * builder holds nothing more for the message to keep. */
  protected final void setBuilder(Builder<M, ?> builder) {
  }

  protected static boolean equals(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  /** A mutable copy, empty for null. */
  protected static <T> List<T> copyOf(List<T> source) {
    return source == null ? new ArrayList<T>() : new ArrayList<T>(source);
  }

  /** An unmodifiable copy, empty for null. */
  protected static <T> List<T> immutableCopyOf(List<T> source) {
    if (source == null || source.isEmpty()) return Collections.emptyList();
    return Collections.unmodifiableList(new ArrayList<T>(source));
  }

  public abstract static class Builder<M extends Message<M>, B extends Builder<M, B>> {
    protected Builder() {
    }

    protected Builder(M message) {
    }

    public abstract M build();

    /** The list as given, or an empty list for null. */
    protected static <T> List<T> canonicalizeList(List<T> list) {
      return list == null ? Collections.<T>emptyList() : list;
    }

    /** Takes (value, name) pairs and names every pair whose value is null. */
    protected static IllegalStateException missingRequiredFields(Object... valuesAndNames) {
      StringBuilder missing = new StringBuilder();
      for (int i = 0; i < valuesAndNames.length; i += 2) {
        if (valuesAndNames[i] == null) {
          missing.append(missing.length() == 0 ? "" : ", ").append(valuesAndNames[i + 1]);
        }
      }
      return new IllegalStateException("Required field not set: " + missing);
    }
  }
}
