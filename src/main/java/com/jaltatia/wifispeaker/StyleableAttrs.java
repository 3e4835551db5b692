/*
 * Holds int arrays together with constants that give positions in those arrays, one group each for
 * RoundProgressBar, SlidingMenu and title_bar_attrs.
 */
package com.jaltatia.wifispeaker;

/**
 * This class holds resources ids of current project.
 */
public final class StyleableAttrs {
  
  /**
   * Each RoundProgressBar_ constant is a zero-based position in this eight-entry array, and the
   * constants cover 0 to 7 once each. For example, RoundProgressBar_style is 7, the last entry,
   * even though the constants are not declared in array order.
   */
  public static final int[] RoundProgressBar={0x7f010001,0x7f010002,0x7f010003,0x7f010004,0x7f010005,0x7f010006,0x7f010007,0x7f010008};
  public static final int RoundProgressBar_max=5;
  public static final int RoundProgressBar_roundColor=0;
  public static final int RoundProgressBar_roundProgressColor=1;
  public static final int RoundProgressBar_roundWidth=2;
  public static final int RoundProgressBar_style=7;
  public static final int RoundProgressBar_textColor=3;
  public static final int RoundProgressBar_textIsDisplayable=6;
  public static final int RoundProgressBar_textSize=4;
  public static final int[] SlidingMenu={0x7f010000};
  public static final int SlidingMenu_rightPadding=0;
  /**
   * The ten title_bar_attrs_ constants cover positions 0 to 9 once each; for example,
   * title_bar_attrs_title is 0, the first entry.
   */
  public static final int[] title_bar_attrs={0x7f010009,0x7f01000a,0x7f01000b,0x7f01000c,0x7f01000d,0x7f01000e,0x7f01000f,0x7f010010,0x7f010011,0x7f010012};
  public static final int title_bar_attrs_add_visibility=5;
  public static final int title_bar_attrs_drawer_visibility=4;
  public static final int title_bar_attrs_edit_visibility=6;
  public static final int title_bar_attrs_left_arrow_visibility=3;
  public static final int title_bar_attrs_left_text=1;
  public static final int title_bar_attrs_left_text_visibility=8;
  public static final int title_bar_attrs_prog_visibility=7;
  public static final int title_bar_attrs_right_text=2;
  public static final int title_bar_attrs_right_text_visibility=9;
  public static final int title_bar_attrs_title=0;
  
}
