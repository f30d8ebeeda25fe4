/*
 * Names for single fingers, plain thumbs and slap captures, with a two-way mapping between those
 * names and the integer codes 1 to 15. convert(int) and convert(String) are inverses on that
 * range. Anything outside it maps to Unknown or 0, and IsSlap picks out the three slap names.
 */
package com.zalrinex.android.slapshot.core.data.entities;

public class FingerTypes
{
    public static final String Unknown = "Unknown";

    /**
     * Codes 1 to 5 map to these right-hand names, and codes 6 to 10 to the left-hand names below.
     */
    public static final String RT = "RThumb";
    public static final String RI = "RIndex";
    public static final String RM = "RMiddle";
    public static final String RR = "RRing";
    public static final String RL = "RLittle";
    public static final String LT = "LThumb";
    public static final String LI = "LIndex";
    public static final String LM = "LMiddle";
    public static final String LR = "LRing";
    public static final String LL = "LLittle";

    public static final String RPT = "RPlainThumb";
    public static final String LPT = "LPlainThumb";

    public static final String R4FS = "R4FingerSlap";
    public static final String L4FS = "L4FingerSlap";
    public static final String TS = "ThumbFingerSlap";

    /**
     * Calls equals on the constants, so a null argument returns false instead of throwing.
     */
    public static boolean IsSlap(String fingerType)
    {
        return L4FS.equals(fingerType) || R4FS.equals(fingerType) || TS.equals(fingerType);
    }

    /**
     * Example: 13 gives R4FingerSlap, which IsSlap accepts; 0, 16 or a negative code gives
     * Unknown.
     */
    public static String convert(int fingerType)
    {
        switch (fingerType)
        {
            case 1:
                return RT;
            case 2:
                return RI;
            case 3:
                return RM;
            case 4:
                return RR;
            case 5:
                return RL;
            case 6:
                return LT;
            case 7:
                return LI;
            case 8:
                return LM;
            case 9:
                return LR;
            case 10:
                return LL;
            case 11:
                return RPT;
            case 12:
                return LPT;
            case 13:
                return R4FS;
            case 14:
                return L4FS;
            case 15:
                return TS;
        }

        return Unknown;
    }

    /**
     * A string switch calls hashCode on its argument, so null throws NullPointerException; any
     * unlisted name, Unknown included, returns 0.
     */
    public static int convert (String fingerType)
    {
        // 0 is the fallback, so convert(convert(0)) goes through Unknown and comes back as 0.
        int output = 0;

        switch (fingerType)
        {
            case RT:
                output = 1;
                break;
            case RI:
                output = 2;
                break;
            case RM:
                output = 3;
                break;
            case RR:
                output = 4;
                break;
            case RL:
                output = 5;
                break;
            case LT:
                output = 6;
                break;
            case LI:
                output = 7;
                break;
            case LM:
                output = 8;
                break;
            case LR:
                output = 9;
                break;
            case LL:
                output = 10;
                break;
            case RPT:
                output = 11;
                break;
            case LPT:
                output = 12;
                break;
            case R4FS:
                output = 13;
                break;
            case L4FS:
                output = 14;
                break;
            case TS:
                output = 15;
                break;
        }


        return output;
    }
}
