/*
 * Defines a protocol-buffer message that holds a repeated list of city entries for the Wire
 * library, where each entry has a required name and code. The nested builders collect field
 * values, and the entry builder's build() rejects a missing name or code. The private constructors
 * pass the builder's fields to the public constructors and call setBuilder after that. The ADAPTER
 * constants let Wire read and write each type by the tag numbers in the @WireField annotations.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import java.util.Collections;
import java.util.List;

public final class CityList extends Message<CityList> {
  public static final ProtoAdapter<CityList> ADAPTER = ProtoAdapter.forMessage(CityList.class);

  private static final long serialVersionUID = 0L;

  /**
   * Tag 1 is repeated, and each element is encoded with CityItem's ADAPTER, named by its binary
   * class name with $ for the nested class.
   */
  @WireField(
      tag = 1,
      adapter = "com.talvetia.messages.model.CityList$CityItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<CityItem> cities;

  /**
   * Stores the result of immutableCopyOf rather than the given list itself.
   */
  public CityList(List<CityItem> cities) {
    this.cities = immutableCopyOf(cities);
  }

  /**
   * The public constructor assigns the fields first, and setBuilder runs only after that, on the
   * finished object.
   */
  private CityList(CityList.Builder builder) {
    this(builder.cities);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CityList)) return false;
    CityList o = (CityList) other;
    return equals(cities, o.cities);
  }

  /**
   * The inherited hashCode field caches the result, with 0 meaning not yet computed. An empty list
   * and a null list both hash to 1, since List.hashCode of an empty list is 1.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = cities != null ? cities.hashCode() : 1;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CityList, CityList.Builder> {
    /**
     * Starts empty rather than null, so build() with no cities set yields a message with zero
     * entries.
     */
    public List<CityItem> cities = Collections.emptyList();

    public Builder() {
    }

    public Builder(CityList message) {
      super(message);
      if (message == null) return;
      this.cities = copyOf(message.cities);
    }

    /**
     * Replaces the whole list with the result of canonicalizeList instead of appending to earlier
     * entries.
     */
    public CityList.Builder cities(List<CityItem> cities) {
      this.cities = canonicalizeList(cities);
      return this;
    }

    @Override
    public CityList build() {
      return new CityList(this);
    }
  }

  public static final class CityItem extends Message<CityItem> {
    public static final ProtoAdapter<CityItem> ADAPTER = ProtoAdapter.forMessage(CityItem.class);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_NAME = "";

    public static final String DEFAULT_CODE = "";

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String name;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String code;

    public CityItem(String name, String code) {
      this.name = name;
      this.code = code;
    }

    private CityItem(CityItem.Builder builder) {
      this(builder.name, builder.code);
      setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof CityItem)) return false;
      CityItem o = (CityItem) other;
      return equals(name, o.name)
          && equals(code, o.code);
    }

    /**
     * Combines name and code with multiplier 37, and a null field counts as 0. For example, name
     * "a" (hash 97) and code "b" (hash 98) give 97 * 37 + 98 = 3687.
     */
    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = name != null ? name.hashCode() : 0;
        result = result * 37 + (code != null ? code.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    public static final class Builder extends Message.Builder<CityItem, CityItem.Builder> {
      public String name;

      public String code;

      public Builder() {
      }

      public Builder(CityItem message) {
        super(message);
        if (message == null) return;
        this.name = message.name;
        this.code = message.code;
      }

      public CityItem.Builder name(String name) {
        this.name = name;
        return this;
      }

      public CityItem.Builder code(String code) {
        this.code = code;
        return this;
      }

      /**
       * Both fields are required, so if either is still null, build() throws the exception from
       * missingRequiredFields, naming each missing field. The public constructor does no such
       * check.
       */
      @Override
      public CityItem build() {
        if (name == null
            || code == null) {
          throw missingRequiredFields(name, "name", code, "code");
        }
        return new CityItem(this);
      }
    }
  }
}
