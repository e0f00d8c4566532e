package com.calleza.cybersdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  public static final class color {
    public static final int black=0x7f060046;

    public static final int purple_200=0x7f0601d7;

    public static final int purple_500=0x7f0601d8;

    public static final int purple_700=0x7f0601d9;

    public static final int teal_200=0x7f060244;

    public static final int teal_700=0x7f060245;

    public static final int white=0x7f060298;

  }
  public static final class drawable {
    public static final int ic_launcher_background=0x7f08069f;

    public static final int ic_launcher_foreground=0x7f0806a0;

  }
  public static final class mipmap {
    public static final int ic_launcher=0x7f0d0000;

    public static final int ic_launcher_round=0x7f0d0001;

  }
  public static final class string {
    public static final int app_name=0x7f100611;

  }
  public static final class xml {
    public static final int backup_rules=0x7f130000;

    public static final int data_extraction_rules=0x7f130001;

  }
}
