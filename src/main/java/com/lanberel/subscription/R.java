package com.lanberel.subscription;

public final class R {
    private R() {}

   public static final class drawable {
      public static int unity_static_splash = 2131099777;

      private drawable() {}
   }

   public static final class mipmap {
      public static int app_icon = 2131427328;
      public static int app_icon_round = 2131427329;
      public static int ic_launcher_background = 2131427330;
      public static int ic_launcher_foreground = 2131427331;

      private mipmap() {}
   }

   public static final class string {
      public static int app_name = 2131558437;

      private string() {}
   }
}
