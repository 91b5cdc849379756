/*
 * Defines a protocol-buffer message for a customer's points: an optional total and a repeated list
 * of per-account entries. Each entry has a required account string and a required point count, and
 * both counts are typed UINT64. Builders assemble each level; the inner entry's build() rejects
 * missing fields, but the outer build() does not. The outer list field names the entry's ADAPTER,
 * so Wire encodes each element with it.
 */
package com.talvetia.messages.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import java.util.Collections;
import java.util.List;

public final class CustomerData extends Message<CustomerData> {
  public static final ProtoAdapter<CustomerData> ADAPTER = ProtoAdapter.forMessage(CustomerData.class);

  private static final long serialVersionUID = 0L;

  /**
   * Declares a default of 0 for points, but the builder's points field itself starts null.
   */
  public static final Long DEFAULT_POINTS = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long points;

  /**
   * Tag 2 repeats Point entries, and since List.equals compares in order, two messages with the
   * same entries in a different order are not equal.
   */
  @WireField(
      tag = 2,
      adapter = "com.talvetia.messages.model.CustomerData$Point#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Point> pointList;

  /**
   * points is stored as given and may be null, while pointList goes through immutableCopyOf.
   */
  public CustomerData(Long points, List<Point> pointList) {
    this.points = points;
    this.pointList = immutableCopyOf(pointList);
  }

  private CustomerData(CustomerData.Builder builder) {
    this(builder.points, builder.pointList);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CustomerData)) return false;
    CustomerData o = (CustomerData) other;
    return equals(points, o.points)
        && equals(pointList, o.pointList);
  }

  /**
   * A null points contributes 0, but a null list contributes 1. With points 0L (hash 0) and an
   * empty list (hash 1), the result is 0 * 37 + 1 = 1.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = points != null ? points.hashCode() : 0;
      result = result * 37 + (pointList != null ? pointList.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CustomerData, CustomerData.Builder> {
    public Long points;

    /**
     * Defaults to an empty list, so an outer message built without entries has zero of them rather
     * than null.
     */
    public List<Point> pointList = Collections.emptyList();

    public Builder() {
    }

    /**
     * Takes points directly and the list via copyOf, and a null source leaves both defaults in
     * place.
     */
    public Builder(CustomerData message) {
      super(message);
      if (message == null) return;
      this.points = message.points;
      this.pointList = copyOf(message.pointList);
    }

    public CustomerData.Builder points(Long points) {
      this.points = points;
      return this;
    }

    /**
     * Replaces any entries set earlier rather than adding to them.
     */
    public CustomerData.Builder pointList(List<Point> pointList) {
      this.pointList = canonicalizeList(pointList);
      return this;
    }

    /**
     * points is optional, so this build never throws.
     */
    @Override
    public CustomerData build() {
      return new CustomerData(this);
    }
  }

  public static final class Point extends Message<Point> {
    public static final ProtoAdapter<Point> ADAPTER = ProtoAdapter.forMessage(Point.class);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_ACCOUNT = "";

    public static final Long DEFAULT_POINT = 0L;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String account;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64",
        label = WireField.Label.REQUIRED
    )
    public final Long point;

    public Point(String account, Long point) {
      this.account = account;
      this.point = point;
    }

    private Point(Point.Builder builder) {
      this(builder.account, builder.point);
      setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Point)) return false;
      Point o = (Point) other;
      return equals(account, o.account)
          && equals(point, o.point);
    }

    /**
     * For account "a" (97) and point 5L (Long hash 5), the result is 97 * 37 + 5 = 3594, and a
     * null field counts as 0.
     */
    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = account != null ? account.hashCode() : 0;
        result = result * 37 + (point != null ? point.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    public static final class Builder extends Message.Builder<Point, Point.Builder> {
      public String account;

      public Long point;

      public Builder() {
      }

      public Builder(Point message) {
        super(message);
        if (message == null) return;
        this.account = message.account;
        this.point = message.point;
      }

      public Point.Builder account(String account) {
        this.account = account;
        return this;
      }

      public Point.Builder point(Long point) {
        this.point = point;
        return this;
      }

      /**
       * Rejects a missing account or point and names each one. A point of 0L passes, since only
       * null is checked.
       */
      @Override
      public Point build() {
        if (account == null
            || point == null) {
          throw missingRequiredFields(account, "account", point, "point");
        }
        return new Point(this);
      }
    }
  }
}
