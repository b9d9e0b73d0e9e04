/*
 * Rewrites date strings with SimpleDateFormat: one method turns year-month-day text into a
 * spelled-out month form, the other two pick a pattern from a case-insensitive format name, parse
 * with it and emit either that pattern or day-month-year. A failed parse yields an empty string.
 */
package com.renrelin.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class mDateFormate {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat df = new SimpleDateFormat("MMMM dd,yyyy");

    public mDateFormate() {}

    /**
     * Output has the full month name in the default locale, a two-digit day, a comma with no
     * space, then the year; unparseable text returns an empty string.
     */
    public String mFormat(String inputdata){
        Date mDate = null;
        try {
            mDate = sdf.parse(inputdata);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        if (mDate == null) {
            return "";
        }
        return df.format(mDate);

    }



    public String mFormateNew(String mDate,String mFormat) {
      String dateTime ="";
        // These locals shadow the fields, so the field formatters stay unchanged; an unmatched
        // format name keeps the default-locale pattern of the no-argument constructor.
        SimpleDateFormat sdf = new SimpleDateFormat();
        SimpleDateFormat df = new SimpleDateFormat();
            // mFormat must not be null; two- and four-digit spellings both map to a
            // four-digit-year pattern, which reads a two-digit year literally rather than placing
            // it near the present.
            if(mFormat.equalsIgnoreCase("yy-mm-dd") || mFormat.equalsIgnoreCase("yyyy-mm-dd")){
                sdf = new SimpleDateFormat("yyyy-MM-dd");
                df = new SimpleDateFormat("yyyy-MM-dd");
            }
            else if (mFormat.equalsIgnoreCase("dd-mm-yy") || mFormat.equalsIgnoreCase("dd-mm-yyyy")){
                sdf = new SimpleDateFormat("dd-MM-yyyy");
                df = new SimpleDateFormat("dd-MM-yyyy");
            }
            else if (mFormat.equalsIgnoreCase("yy/mm/dd") || mFormat.equalsIgnoreCase("yyyy/mm/dd")){
                sdf = new SimpleDateFormat("yyyy/MM/dd");
                df = new SimpleDateFormat("yyyy/MM/dd");
            }
            else if (mFormat.equalsIgnoreCase("mm/dd/yy") || mFormat.equalsIgnoreCase("mm/dd/yyyy")) {
                sdf = new SimpleDateFormat("MM/dd/yyyy");
                df = new SimpleDateFormat("MM/dd/yyyy");
            }

        try {
            // Parsing is lenient by default, so a day of 32 rolls into the next month before
            // formatting.
            Date parsedDate = sdf.parse(mDate);
            dateTime = df.format(parsedDate);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        return dateTime;
    }




    public String mFormateConvert(String mDate,String mFormat) {
        String dateTime ="";
        SimpleDateFormat sdf = new SimpleDateFormat();
        SimpleDateFormat df = new SimpleDateFormat();


        if(mFormat.equalsIgnoreCase("yy-mm-dd") || mFormat.equalsIgnoreCase("yyyy-mm-dd")){
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        }
        else if (mFormat.equalsIgnoreCase("dd-mm-yy") || mFormat.equalsIgnoreCase("dd-mm-yyyy")){
            sdf = new SimpleDateFormat("dd-MM-yyyy");

        }
        else if (mFormat.equalsIgnoreCase("yy/mm/dd") || mFormat.equalsIgnoreCase("yyyy/mm/dd")){
            sdf = new SimpleDateFormat("yyyy/MM/dd");
        }
        else if (mFormat.equalsIgnoreCase("mm/dd/yy") || mFormat.equalsIgnoreCase("mm/dd/yyyy")) {
            sdf = new SimpleDateFormat("MM/dd/yyyy");
        }
        // Output is always day-month-year
        df = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date mDate1 = sdf.parse(mDate);
            dateTime = df.format(mDate1);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        return dateTime;
    }


}
