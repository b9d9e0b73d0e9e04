/*
 * Gathers shared constants and a timestamp helper in one class with no instance state: IS_ strings
 * whose values repeat their own names, MENU_ strings holding lowercase identifiers, one timeout
 * number and the current time as text.
 */
package com.renrelin.Util;

import java.util.Calendar;

public class StaticData {
    /**
     * Each IS_ value is its constant's name spelled exactly, misspellings such as SUPORTSTAFF and
     * ATTANDANCE included, so any string compared against them must match that spelling.
     */
    public static final String IS_PARENT = "IS_PARENT";
    public static final String IS_STUDENT = "IS_STUDENT";
    public static final String IS_TEACHER = "IS_TEACHER";
    public static final String IS_CHILD = "IS_CHILD";
    public static final String IS_SUPORTSTAFF = "IS_SUPORTSTAFF";
    public static final String IS_CLASSROUTINE = "IS_CLASSROUTINE";
    public static final String IS_MESSAGE = "IS_MESSAGE";

    public static final String IS_FEEPAYMENT = "IS_FEEPAYMENT";
    public static final String IS_PAYMENT = "IS_PAYMENT";
    public static final String IS_HOMEWORK = "IS_HOMEWORK";


    public static final String IS_LIBRARY = "IS_LIBRARY";
    public static final String IS_NOTICEBOARD = "IS_NOTICEBOARD";
    public static final String IS_REPORT = "IS_REPORT";
    public static final String IS_ACCOUNT = "IS_ACCOUNT";
    public static final String IS_TRANSPORT= "IS_TRANSPORT";
    public static final String IS_ATTANDANCE = "IS_ATTANDANCE";
    public static final String IS_SUBJECT = "IS_SUBJECT";
    public static final String IS_EXAM= "IS_EXAM";
    public static final String IS_MARKS= "IS_MARKS";
    public static final String IS_RESULT= "IS_RESULT";
    public static final String IS_HOLIDAY = "IS_HOLIDAY";
    /**
     * MENU_ values do not always echo their names: CLASSROUTINE is "schedule", NOTICEBOARD is
     * "notice" and ATTANDANCE is "attendance", so match on the value, not on the constant's name.
     */
    public static final String MENU_PARENT = "parent";
    public static final String MENU_STUDENT = "student";
    public static final String MENU_TEACHER = "teacher";
    public static final String MENU_GRADE = "grade";
    public static final String MENU_CHILD = "child";
    public static final String MENU_SUPORTSTAFF = "supportstaff";
    public static final String MENU_CLASSROUTINE = "schedule";
    public static final String MENU_MESSAGE = "message";
    public static final String MENU_NOTIFICATION = "notification";

    public static final String MENU_PAYMENT = "payment";
    public static final String MENU_HOMEWORK = "homework";
    public static final String MENU_FEEPAYMENT = "feepayment";

    public static final String MENU_LIBRARY = "library";
    public static final String MENU_NOTICEBOARD = "notice";
    public static final String MENU_REPORT = "report";
    public static final String MENU_ACCOUNT = "account";
    public static final String MENU_TRANSPORT = "transport";
    public static final String MENU_ATTANDANCE = "attendance";
    public static final String MENU_SUBJECT = "subject";
    public static final String MENU_EXAM = "exam";

    /**
     * Unlike its neighbours this one carries a MENAGE_ prefix and the value "manage_marks", and no
     * MENU_MARKS exists beside IS_MARKS.
     */
    public static final String MENAGE_MARKS = "manage_marks";

    public static final String MENU_HOLIDAY = "holiday";
    public static final String MENU_HOSTEL = "hostel";
    public static final String MENU_ASSIGNMENTS = "assignments";
    public static final String MENU_DOCUMENT = "document";
    public static final String MENU_VIRTUAL_CLASS = "virtual_classroom";


    public static final int API_RESPONSE_TIMEOUT = 20000;

    /**
     * Returns milliseconds since the Unix epoch as a decimal string; the count does not depend on
     * the Calendar's time zone or locale.
     */
    public static String getTimeStamp() {
        return String.valueOf(Calendar.getInstance().getTimeInMillis());
    }



}
