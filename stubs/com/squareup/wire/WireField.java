// Stand-in for com.squareup.wire.WireField of the Wire 2.0 runtime (com.squareup.wire:wire-runtime),
// whose early API the messages are written for and which no registry serves. Only what is used.
package com.squareup.wire;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a message field: its tag, the adapter that codes it ("Class#FIELD") and its label. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface WireField {
  int tag();

  String adapter();

  Label label() default Label.OPTIONAL;

  enum Label {
    REQUIRED, OPTIONAL, REPEATED
  }
}
