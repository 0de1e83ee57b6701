/*
 * String helpers: a null-or-empty check and decimal formatting.
 */
package com.velsavex.common;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringHelper {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    // value with at most `digits` decimals
    public static String formatDouble2(double value, int digits) {
        // Rounds half up, then drops trailing zeros: (2.345, 2) gives "2.35", (2.5, 2) gives
        // "2.5", and (100.0, 2) gives "100", since toPlainString avoids "1E+2".
        return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
