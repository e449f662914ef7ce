package com.lanberel.argosyemail;

public final class R {
    private R() {}

   public static final class xml {
      public static int provider_paths = 2131755009;

      private xml() {}
   }
}
