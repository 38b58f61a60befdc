package com.ohaotian.plugin.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the MQ/cache plug-in's date helper, which no registry serves.
 */
public class DateUtils {

    public static String dateToStr(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
