/*
 * UTC date helpers: current time, a Date from epoch milliseconds, parsing of ISO 8601 and
 * decimal-seconds text, and ISO 8601 formatting to milliseconds. Both parsers turn format errors
 * into an IllegalArgumentException that names the input. collectElements is separate: it gathers
 * map values by key into an h_2.
 */
package util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import A3.h_2;

import io.sentry.vendor.gson.internal.bind.util.ISO8601Utils;

public abstract class DateUtils {
   public static Date now() {
      return Calendar.getInstance(ISO8601Utils.TIMEZONE_UTC).getTime();
   }

   public static Date dateFromMillis(long millis) {
      Calendar calendar = Calendar.getInstance(ISO8601Utils.TIMEZONE_UTC);
      calendar.setTimeInMillis(millis);
      return calendar.getTime();
   }

   public static Date parseIso8601(String timestamp) {
      Date date;
      try {
         ParsePosition position = new ParsePosition(0);
         date = ISO8601Utils.parse(timestamp, position);
      } catch (ParseException e) {
         String message = "timestamp is not ISO format " + timestamp;
         throw new IllegalArgumentException(message);
      }

      return date;
   }

   /**
    * Truncates seconds toward zero to whole milliseconds: "1.23456" becomes 1.234, then 1234 ms,
    * and "-1.2345" gives -1234.
    */
   public static Date parseMillis(String timestamp) {
      try {
         BigDecimal seconds = new BigDecimal(timestamp);
         RoundingMode rounding = RoundingMode.DOWN;
         long millis = seconds.setScale(3, rounding).movePointRight(3).longValue();
         return dateFromMillis(millis);
      } catch (NumberFormatException e) {
         String message = "timestamp is not millis format " + timestamp;
         throw new IllegalArgumentException(message);
      }
   }

   /**
    * The output is yyyy-MM-ddTHH:mm:ss.SSS followed by Z for a zero offset, or by a signed hh:mm
    * otherwise.
    */
   public static String formatIso8601(Date date) {
      TimeZone timeZone = ISO8601Utils.TIMEZONE_UTC;
      Locale locale = Locale.US;
      Calendar calendar = new GregorianCalendar(timeZone, locale);
      calendar.setTime(date);
      // Room for "Z" or for a "+hh:mm" offset
      short offsetLength = 1;
      if(timeZone.getRawOffset() != 0) {
         offsetLength = 6;
      }

      // The 23 characters cover the date (10), the 'T' (1) and the time with milliseconds (12).
      StringBuilder builder = new StringBuilder(offsetLength + 23);
      // Field 1 is YEAR.
      padInt(builder, calendar.get(1), 4);
      builder.append('-');
      // Field 2 is MONTH, which counts from 0, so January prints as "01".
      int month = calendar.get(2);
      byte monthOffset = 1;
      padInt(builder, month + monthOffset, 2);
      builder.append('-');
      int day = calendar.get(5);
      byte width = 2;
      padInt(builder, day, width);
      builder.append('T');
      // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND.
      int hour = calendar.get(11);
      padInt(builder, hour, width);
      builder.append(':');
      int minute = calendar.get(12);
      padInt(builder, minute, width);
      builder.append(':');
      int second = calendar.get(13);
      padInt(builder, second, width);
      builder.append('.');
      int millisecond = calendar.get(14);
      padInt(builder, millisecond, 3);
      long timeInMillis = calendar.getTimeInMillis();
      int offset = timeZone.getOffset(timeInMillis);
      if(offset != 0) {
         // Divides by 60000 ms per minute, so 19800000 gives 330 minutes and prints "+05:30".
         // Because the parts are taken as absolute values, -12600000 prints "-03:30".
         int offsetMinutes = offset / '\uea60';
         int offsetHours = Math.abs(offsetMinutes / 60);
         int remainingMinutes = Math.abs(offsetMinutes % 60);
         char sign;
         if(offset >= 0) {
            // 43 is '+' and 45 is '-'; the 90 below is 'Z'.
            sign = 43;
         } else {
            sign = 45;
         }

         builder.append(sign);
         padInt(builder, offsetHours, width);
         builder.append(':');
         padInt(builder, remainingMinutes, width);
      } else {
         char zulu = 90;
         builder.append(zulu);
      }

      return builder.toString();
   }

   /**
    * With no base, null or empty keys yield null, one key yields its map value, and several keys
    * yield a new h_2. With a base, each value goes to base.a in key order, and null or empty keys
    * leave base unchanged.
    */
   public static h_2 collectElements(h_2 base, String[] keys, Map map) {
      int start = 0;
      if(base == null) {
         if(keys == null) {
            return null;
         }

         if(keys.length == 1) {
            base = (h_2) map.get(keys[0]);
         } else if(keys.length > 1) {
            base = new h_2();
            int count = keys.length;

            h_2 element;
            // The update clause runs after the body, so each value is fetched before base.a
            // receives it.
            for(int index = start; index < count; base.a(element)) {
               String key = keys[index];
               element = (h_2) map.get(key);
               ++index;
            }

            return base;
         }
      } else if(keys != null && keys.length == 1) {
         String key = keys[0];
         h_2 element = (h_2) map.get(key);
         base.a(element);
      } else if(keys != null && keys.length > 1) {
         int count = keys.length;

         while(start < count) {
            String key = keys[start];
            h_2 element = (h_2) map.get(key);
            base.a(element);
            ++start;
         }

         return base;
      }

      return base;
   }

   /**
    * Appends value as decimal digits, left-padded with zeros to length characters.
    */
   private static void padInt(StringBuilder buffer, int value, int length) {
      String digits = Integer.toString(value);
      // For example, 7 at width 3 gives "007". Longer values are never cut, and a minus sign
      // counts toward the width.
      for(int i = length - digits.length(); i > 0; --i) {
         buffer.append('0');
      }

      buffer.append(digits);
   }
}
