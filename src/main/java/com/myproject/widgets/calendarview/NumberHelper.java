/*
 * Pads an integer to at least two digits, for example 7 becomes "07".
 */
package com.myproject.widgets.calendarview;

import java.text.DecimalFormat;

public class NumberHelper {

    public static String LeftPad_Tow_Zero(int number)  
    {  
        DecimalFormat format = new DecimalFormat("00");  
        return format.format(number); 
    }
}
