package com.dorridex.utils;

import java.text.DecimalFormat;

public class FormatUtils {
    /** One decimal at most: 25.0 shows as "25", 7.46 as "7.5". */
    public static String formatDecimal(double value) {
        return new DecimalFormat("0.#").format(value);
    }
}
