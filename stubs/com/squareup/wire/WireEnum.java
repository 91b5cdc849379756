// Stand-in for com.squareup.wire.WireEnum of the Wire 2.0 runtime (com.squareup.wire:wire-runtime).
package com.squareup.wire;

/** An enum whose constants are sent as their getValue() number. */
public interface WireEnum {
  int getValue();
}
