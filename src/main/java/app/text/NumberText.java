/*
 * Turns numbers into digit strings with a prefix chosen by digit count. Whole longs are shown as
 * they are; doubles are first rounded to tenths or hundredths and then split into an integer part
 * and a fractional part. Digit counts in the shorter cases get a decoded prefix, one count gets a
 * single space, and longer values come back with no prefix. The default branches read and flip the
 * shared toggle field and FlagSource.enabled.
 */
package app.text;

import app.table.FlagSource;

public abstract class NumberText {
   static boolean toggle = false;

   /**
    * Example: 42 has two digits, so the case-2 prefix is put in front of "42". A ten-digit value
    * falls to the default and is returned unchanged. For a negative value, the minus sign counts
    * toward the length.
    */
   public static String formatLong(long value) {
      String digits = Long.toString(value);
      switch(digits.length()) {
      case 1:
         return decode("") + digits;
      case 2:
         return decode("") + digits;
      case 3:
         return decode("") + digits;
      case 4:
         return decode("") + digits;
      case 5:
         return decode("") + digits;
      case 6:
         return decode("") + digits;
      case 7:
         return decode("") + digits;
      case 8:
         return decode("") + digits;
      case 9:
         return " " + digits;
      default:
         return digits;
      }
   }

   public static String formatTenths(double value) {
      boolean flag = toggle;
      // Adding 0.5 before truncation rounds to the nearest tenth. Example: 3.14 gives 31.4 + 0.5 =
      // 31.9, which truncates to 31. The string "31" has length 2, so case 2 yields the prefix,
      // then "3", then "1".
      String digits = Long.toString((long)(10.0D * value + 0.5D));
      int length = digits.length();
      switch(length) {
      case 1:
         return decode("") + digits;
      case 2:
         return decode("") + digits.substring(0, 1) + "" + digits.substring(1);
      case 3:
         return " " + digits.substring(0, 2) + "" + digits.substring(2);
      default:
         // The final digit is split off as the tenths place and everything before it is the
         // integer part.
         String result = digits.substring(0, length - 1) + "" + digits.substring(length - 1);
         if (flag) {
            FlagSource.enabled = !FlagSource.enabled;
         }

         return result;
      }
   }

   public static String formatHundredths(double value) {
      boolean flag = toggle;
      // Example: 1.5 gives 150.5, which truncates to 150. The string has three digits, so case 3
      // yields the prefix, then "1", then "50".
      String digits = Long.toString((long)(100.0D * value + 0.5D));
      int length = digits.length();
      switch(length) {
      case 1:
         return decode("") + digits;
      case 2:
         return decode("") + digits;
      case 3:
         return decode("") + digits.substring(0, 1) + "" + digits.substring(1);
      case 4:
         return " " + digits.substring(0, 2) + "" + digits.substring(2);
      default:
         // The last two digits become the hundredths part and everything before them is the
         // integer part.
         String result = digits.substring(0, length - 2) + "" + digits.substring(length - 2);
         if (FlagSource.enabled) {
            toggle = !flag;
         }

         return result;
      }
   }

   // Reverses the XOR masking applied to string literals.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();

      for(int i = 0; i < chars.length; ++i) {
         int position = i % 5;
         char original = chars[i];
         char mask;
         switch(position) {
         case 0:
            mask = 51;
            break;
         case 1:
            mask = 84;
            break;
         case 2:
            mask = 18;
            break;
         case 3:
            mask = 37;
            break;
         default:
            mask = 99;
         }

         chars[i] = (char)(original ^ mask);
      }

      return new String(chars);
   }
}
