package com.welnoro.swirl;

public final class R {
  private R() {
  }

  public static final class anim {
    public static final int swirl_draw_off_ridge_1_path_animation = 0x7f01001d;

    public static final int swirl_draw_off_ridge_2_path_animation = 0x7f01001e;

    public static final int swirl_draw_off_ridge_5_path_animation = 0x7f01001f;

    public static final int swirl_draw_off_ridge_6_path_animation = 0x7f010020;

    public static final int swirl_draw_off_ridge_7_path_animation = 0x7f010021;

    public static final int swirl_draw_on_ridge_1_path_animation = 0x7f010022;

    public static final int swirl_draw_on_ridge_2_path_animation = 0x7f010023;

    public static final int swirl_draw_on_ridge_5_path_animation = 0x7f010024;

    public static final int swirl_draw_on_ridge_6_path_animation = 0x7f010025;

    public static final int swirl_draw_on_ridge_7_path_animation = 0x7f010026;

    public static final int swirl_error_state_to_fp_group_1_animation = 0x7f010027;

    public static final int swirl_error_state_to_fp_group_2_animation = 0x7f010028;

    public static final int swirl_error_state_to_fp_path_1_animation = 0x7f010029;

    public static final int swirl_error_state_to_fp_path_2_animation = 0x7f01002a;

    public static final int swirl_error_state_to_fp_path_3_animation = 0x7f01002b;

    public static final int swirl_error_state_to_fp_ridge_1_path_animation = 0x7f01002c;

    public static final int swirl_error_state_to_fp_ridge_2_path_animation = 0x7f01002d;

    public static final int swirl_error_state_to_fp_ridge_5_path_animation = 0x7f01002e;

    public static final int swirl_error_state_to_fp_ridge_6_path_animation = 0x7f01002f;

    public static final int swirl_error_state_to_fp_ridge_7_path_animation = 0x7f010030;

    public static final int swirl_error_state_to_fp_white_fingerprint_ridges_animation = 0x7f010031;

    public static final int swirl_fp_to_error_state_fingerprint_ridges_animation = 0x7f010032;

    public static final int swirl_fp_to_error_state_group_1_animation = 0x7f010033;

    public static final int swirl_fp_to_error_state_group_2_animation = 0x7f010034;

    public static final int swirl_fp_to_error_state_path_1_animation = 0x7f010035;

    public static final int swirl_fp_to_error_state_path_2_animation = 0x7f010036;

    public static final int swirl_fp_to_error_state_path_3_animation = 0x7f010037;

    public static final int swirl_fp_to_error_state_ridge_1_path_0_animation = 0x7f010038;

    public static final int swirl_fp_to_error_state_ridge_1_path_animation = 0x7f010039;

    public static final int swirl_fp_to_error_state_ridge_2_path_0_animation = 0x7f01003a;

    public static final int swirl_fp_to_error_state_ridge_2_path_animation = 0x7f01003b;

    public static final int swirl_fp_to_error_state_ridge_5_path_0_animation = 0x7f01003c;

    public static final int swirl_fp_to_error_state_ridge_5_path_animation = 0x7f01003d;

    public static final int swirl_fp_to_error_state_ridge_6_path_0_animation = 0x7f01003e;

    public static final int swirl_fp_to_error_state_ridge_6_path_animation = 0x7f01003f;

    public static final int swirl_fp_to_error_state_ridge_7_path_0_animation = 0x7f010040;

    public static final int swirl_fp_to_error_state_ridge_7_path_animation = 0x7f010041;

    public static final int swirl_fp_to_error_state_white_fingerprint_ridges_animation = 0x7f010042;

    private anim() {
    }
  }

  public static final class attr {
    public static final int swirl_errorColor = 0x7f0401e3;

    public static final int swirl_ridgeColor = 0x7f0401e4;

    public static final int swirl_state = 0x7f0401e5;

    private attr() {
    }
  }

  public static final class drawable {
    public static final int swirl_draw_off = 0x7f08011b;

    public static final int swirl_draw_off_animation = 0x7f08011c;

    public static final int swirl_draw_on = 0x7f08011d;

    public static final int swirl_draw_on_animation = 0x7f08011e;

    public static final int swirl_error = 0x7f08011f;

    public static final int swirl_error_off = 0x7f080120;

    public static final int swirl_error_off_animation = 0x7f080121;

    public static final int swirl_error_on = 0x7f080122;

    public static final int swirl_error_on_animation = 0x7f080123;

    public static final int swirl_error_state_to_fp = 0x7f080124;

    public static final int swirl_error_state_to_fp_animation = 0x7f080125;

    public static final int swirl_fingerprint = 0x7f080126;

    public static final int swirl_fp_to_error_state = 0x7f080127;

    public static final int swirl_fp_to_error_state_animation = 0x7f080128;

    private drawable() {
    }
  }

  public static final class id {
    public static final int error = 0x7f0900db;

    public static final int off = 0x7f0901b6;

    public static final int on = 0x7f0901b7;

    private id() {
    }
  }

  public static final class interpolator {
    public static final int swirl_draw_off_animation_interpolator_0 = 0x7f0b0005;

    public static final int swirl_draw_off_animation_interpolator_1 = 0x7f0b0006;

    public static final int swirl_draw_on_animation_interpolator_0 = 0x7f0b0007;

    public static final int swirl_draw_on_animation_interpolator_1 = 0x7f0b0008;

    public static final int swirl_error_state_to_fp_animation_interpolator_0 = 0x7f0b0009;

    public static final int swirl_error_state_to_fp_animation_interpolator_1 = 0x7f0b000a;

    public static final int swirl_error_state_to_fp_animation_interpolator_2 = 0x7f0b000b;

    public static final int swirl_error_state_to_fp_animation_interpolator_3 = 0x7f0b000c;

    public static final int swirl_error_state_to_fp_animation_interpolator_4 = 0x7f0b000d;

    public static final int swirl_error_state_to_fp_animation_interpolator_5 = 0x7f0b000e;

    public static final int swirl_fp_to_error_state_animation_interpolator_0 = 0x7f0b000f;

    public static final int swirl_fp_to_error_state_animation_interpolator_1 = 0x7f0b0010;

    public static final int swirl_fp_to_error_state_animation_interpolator_2 = 0x7f0b0011;

    public static final int swirl_fp_to_error_state_animation_interpolator_3 = 0x7f0b0012;

    public static final int swirl_fp_to_error_state_animation_interpolator_4 = 0x7f0b0013;

    public static final int swirl_fp_to_error_state_animation_interpolator_5 = 0x7f0b0014;

    private interpolator() {
    }
  }

  public static final class styleable {
    public static final int swirl_Swirl_swirl_state = 0;

    public static final int[] swirl_Swirl = new int[] {
      0x7f0401e5
    };

    private styleable() {
    }
  }
}
