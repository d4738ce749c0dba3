/*
 * Holds two mutable static integer codes: primary 90 and secondary 91.
 */
package app.config.codes;

public class ResultCodes {

    public static int secondaryCode = 91;
    public static int primaryCode = 90;

}
