package com.zenmelia.huimadoctor.utils;

import com.zenmelia.huimadoctor.model.PatientModel;

public class StrParseUtil {

    /** 0 for null or non-numeric text. */
    public static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 0 for null or non-numeric text. */
    public static float parseFloat(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    /** The patient's name, followed by a reminder when the week string (one 0/1 a day) has days without a record. */
    public static String getRedString(PatientModel patient) {
        String name = patient.getUserrealname() == null ? "" : patient.getUserrealname();
        String week = patient.getCurrentWeekUser() == null ? "" : patient.getCurrentWeekUser();
        int missing = week.length() - week.replace("0", "").length();
        return missing == 0 ? name : name + "本周有" + missing + "天未上传血糖，请提醒";
    }
}
