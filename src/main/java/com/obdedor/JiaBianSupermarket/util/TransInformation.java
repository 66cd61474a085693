/*
 * Holds one process-wide string, starting as "", that any code can set and later read; each set
 * replaces the last value.
 */
package com.obdedor.JiaBianSupermarket.util;

public class TransInformation {

    private static String information = "";

    public static String getInformation() {
        return information;
    }

    public static void setInformation(String information) {
        TransInformation.information = information;
    }
}
