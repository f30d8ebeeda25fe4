/*
 * Defines the integer codes for each kind of capture the app can run and pairs each code with a
 * short string tag. Static predicates classify a code: whether it yields fingers or a face, which
 * capture routine it uses, and which hand or contact group it belongs to. GetTag and
 * GetCaptureType convert between codes and tags, and GetExt picks a file extension. The
 * GetAllCaptureTypes methods run one predicate over every code from 0 through PASSPORT and cache
 * the resulting list in a static field on first call. Several predicates test ranges of
 * consecutive codes, so the numeric order of the constants matters.
 */
package com.zalrinex.android.slapshot.core.camera.capture;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Holds only static members. The codes are plain ints rather than an enum, so any int can be
 * passed in; a predicate returns false for any value it does not list.
 */
public class CaptureType{

    // NOTE: modifying these may cause issues with checks that use the >= and <= integer values - add new capture types to the end
    // or adjust those checks to contain the added capture type if necessary. Do not remove entries.
    public static final int LEFT_SLAP = 0,
            RIGHT_SLAP = 1,
            THUMBS = 2,
            DIGITAL_LIFT = 3,
            FACE = 4,
            LICENSE = 5,
            EIGHT_SLAP = 6,
            VOICE = 7,
            CONTACT_RT = 8,
            CONTACT_RI = 9,
            CONTACT_RM = 10,
            CONTACT_RR = 11,
            CONTACT_RL = 12,
            CONTACT_LT = 13,
            CONTACT_LI = 14,
            CONTACT_LM = 15,
            CONTACT_LR = 16,
            CONTACT_LL = 17,
            PERSONAL_INFO = 18,
            SMT = 19,
            SINGLE_FINGER = 20,
            CALIBRATE = 21;

    /**
     * The ten per-finger single-finger codes take 22 through 31, right hand first, then left. Each
     * hand uses the same five-letter suffix order as the contact codes 8 through 17.
     */
    public static final int SINGLE_FINGER_RT = 22,
            SINGLE_FINGER_RI = 23,
            SINGLE_FINGER_RM = 24,
            SINGLE_FINGER_RR = 25,
            SINGLE_FINGER_RL = 26,
            SINGLE_FINGER_LT = 27,
            SINGLE_FINGER_LI = 28,
            SINGLE_FINGER_LM = 29,
            SINGLE_FINGER_LR = 30,
            SINGLE_FINGER_LL = 31;


    /**
     * Palm and foot codes take 32 to 35, after the single-finger block. IsPalmCapture and
     * IsFootCapture compare against them one by one.
     */
    public static final int LEFT_PALM = 32,
            RIGHT_PALM = 33,
            LEFT_FOOT = 34,
            RIGHT_FOOT = 35;

    /**
     * PASSPORT (37) is the highest code and the inclusive upper bound of the loop in
     * GetAllCaptureTypesByCharacteristic. A code added after it is not picked up by the cached
     * lists unless that bound moves too.
     */
    public static final int BARCODE = 36,
            PASSPORT = 37;

    /**
     * CAPTURE_TYPE_MIN is the start value of the loop in GetAllCaptureTypesByCharacteristic.
     */
    public static final int CAPTURE_TYPE_MIN = 0,
            CAPTURE_TYPE_MAX = 36;

    /**
     * GetTag returns these strings and GetCaptureType parses them. Each must stay unique, because
     * GetCaptureType switches on them and Java rejects duplicate string case labels at compile
     * time.
     */
    public static final String LEFT_SLAP_TAG = "left",
            RIGHT_SLAP_TAG = "right",
            THUMBS_SLAP_TAG = "thumbs",
            DIGITAL_LIFT_TAG = "lift",
            FACE_TAG = "face",
            LICENSE_TAG = "license",
            EIGHT_SLAP_TAG = "eight",
            VOICE_TAG = "voice",
            PERSONAL_INFO_TAG = "personalInfo",
            SMT_TAG = "smt",
            SINGLE_FINGER_TAG = "singleFinger",
            CALIBRATE_TAG = "calibrate",

            // Contact capture tags
            CONTACT_RT_TAG = "contact_rt",
            CONTACT_RI_TAG = "contact_ri",
            CONTACT_RM_TAG = "contact_rm",
            CONTACT_RR_TAG = "contact_rr",
            CONTACT_RL_TAG = "contact_rl",

            CONTACT_LT_TAG = "contact_lt",
            CONTACT_LI_TAG = "contact_li",
            CONTACT_LM_TAG = "contact_lm",
            CONTACT_LR_TAG = "contact_lr",
            CONTACT_LL_TAG = "contact_ll",

            // Single Finger tags
            SINGLE_FINGER_RT_TAG = "single_rt",
            SINGLE_FINGER_RI_TAG = "single_ri",
            SINGLE_FINGER_RM_TAG = "single_rm",
            SINGLE_FINGER_RR_TAG = "single_rr",
            SINGLE_FINGER_RL_TAG = "single_rl",

            SINGLE_FINGER_LT_TAG = "single_lt",
            SINGLE_FINGER_LI_TAG = "single_li",
            SINGLE_FINGER_LM_TAG = "single_lm",
            SINGLE_FINGER_LR_TAG = "single_lr",
            SINGLE_FINGER_LL_TAG = "single_ll",

            LEFT_PALM_TAG = "left_palm",
            RIGHT_PALM_TAG = "right_palm",
            LEFT_FOOT_TAG = "left_foot",
            RIGHT_FOOT_TAG = "right_foot",

            BARCODE_TAG = "barcode",
            PASSPORT_TAG = "passport";



    /**
     * Listed in the same order as codes CONTACT_RT through CONTACT_RL (8 to 12), so index i
     * matches code CONTACT_RT + i; for example, index 2 is "contact_rm", code 10.
     */
    public static final String[] CONTACT_R_TAGS = new String[]{
            CONTACT_RT_TAG,
            CONTACT_RI_TAG,
            CONTACT_RM_TAG,
            CONTACT_RR_TAG,
            CONTACT_RL_TAG
    };

    /**
     * Listed in the same order as codes CONTACT_LT through CONTACT_LL (13 to 17), so index i
     * matches code CONTACT_LT + i.
     */
    public static final String[] CONTACT_L_TAGS = new String[]{
            CONTACT_LT_TAG,
            CONTACT_LI_TAG,
            CONTACT_LM_TAG,
            CONTACT_LR_TAG,
            CONTACT_LL_TAG
    };


    /**
     * These six fields are lazy caches for the GetAllCaptureTypes methods. Null means the list has
     * not been built yet; once set, a field is never cleared.
     */
    private static List<Integer> ALL_CAPTURE_TYPES;
    private static List<Integer> ALL_CAPTURE_TYPES_FROM_CONTACT_CAPTURES;
    private static List<Integer> ALL_CAPTURE_TYPES_FROM_POINT_AND_SHOOT;
    private static List<Integer> ALL_CAPTURE_TYPES_FROM_SLAP_CAPTURES;
    private static List<Integer> ALL_CAPTURE_TYPES_FOR_FINGER_MATCHING;
    private static List<Integer> ALL_CAPTURE_TYPES_FOR_FACE_MATCHING;


    public static boolean IsCaptureTypeContactType(int captureType){
        // Relies on the contact codes being the consecutive range 8 (CONTACT_RT) to 17
        // (CONTACT_LL). For example, 12 returns true, while 18 (PERSONAL_INFO) and 7 (VOICE)
        // return false.
        return captureType >= CONTACT_RT && captureType <= CONTACT_LL;
    }


    public static boolean IsCaptureTypeContactTypeLeft(int captureType){
        // Tests only the range 13 to 17, so the right-hand contact codes 8 to 12 return false, and
        // so does every non-contact code.
        return captureType >= CONTACT_LT && captureType <= CONTACT_LL;
    }

    // any single finger capture
    public static boolean IsSingleFingerCapture(int captureType){
        // Combines the generic SINGLE_FINGER (20) with the ten per-finger codes 22 to 31, listed
        // one by one. CALIBRATE (21), which sits between them, is therefore excluded.
        return captureType == SINGLE_FINGER ||
                captureType == SINGLE_FINGER_RT ||
                captureType == SINGLE_FINGER_RI ||
                captureType == SINGLE_FINGER_RM ||
                captureType == SINGLE_FINGER_RR ||
                captureType == SINGLE_FINGER_RL ||
                captureType == SINGLE_FINGER_LT ||
                captureType == SINGLE_FINGER_LI ||
                captureType == SINGLE_FINGER_LM ||
                captureType == SINGLE_FINGER_LR ||
                captureType == SINGLE_FINGER_LL;
    }
    // left slap or left single fingers
    public static boolean DoesCaptureTypeHaveLeft(int captureType){
        // Only LEFT_SLAP and the five left single-finger codes match. EIGHT_SLAP, THUMBS, the left
        // contact codes, LEFT_PALM and the generic SINGLE_FINGER all return false.
        return captureType == LEFT_SLAP ||
                captureType == SINGLE_FINGER_LT ||
                captureType == SINGLE_FINGER_LI ||
                captureType == SINGLE_FINGER_LM ||
                captureType == SINGLE_FINGER_LR ||
                captureType == SINGLE_FINGER_LL;
    }

    public static boolean DoesCaptureTypeHaveRight(int captureType){
        // Mirrors DoesCaptureTypeHaveLeft for the right hand: RIGHT_SLAP and the five right
        // single-finger codes. Contact codes and RIGHT_PALM return false.
        return captureType == RIGHT_SLAP ||
                captureType == SINGLE_FINGER_RT ||
                captureType == SINGLE_FINGER_RI ||
                captureType == SINGLE_FINGER_RM ||
                captureType == SINGLE_FINGER_RR ||
                captureType == SINGLE_FINGER_RL;
    }
    // true for any capture type that has two thumbs, or a single thumb
    public static boolean DoesCaptureTypeHaveThumbs(int captureType){
        // Of the per-finger codes, only SINGLE_FINGER_RT and SINGLE_FINGER_LT count. EIGHT_SLAP
        // and the contact thumb codes return false.
        return captureType == THUMBS ||
                captureType == SINGLE_FINGER_RT ||
                captureType == SINGLE_FINGER_LT;
    }
    public static boolean DoesCaptureTypeSupportMultipleRecordFiles(int captureType){
        // Only SMT and the generic SINGLE_FINGER match. The per-finger single codes 22 to 31
        // return false, even though IsSingleFingerCapture accepts them.
        return captureType == SMT || captureType == SINGLE_FINGER;
    }
    public static boolean DoesCaptureTypeUsePointAndShootRoutine(int captureType){
        // Matches codes 4, 5, 19, 36 and 37. This set does not overlap the slap-routine set, and
        // VOICE, PERSONAL_INFO, CALIBRATE and the contact codes belong to neither.
        return captureType == FACE ||
                captureType == LICENSE ||
                captureType == SMT ||
                captureType == BARCODE ||
                captureType == PASSPORT;
    }

    public static boolean DoesCaptureTypeUseSlapCaptureRoutine(int captureType){
        // Delegates to IsSingleFingerCapture, IsPalmCapture and IsFootCapture, so adding a code to
        // any of those helpers also routes it to the slap routine.
        return captureType == LEFT_SLAP ||
                captureType == RIGHT_SLAP ||
                captureType == THUMBS ||
                captureType == DIGITAL_LIFT ||
                captureType == EIGHT_SLAP ||
                IsSingleFingerCapture(captureType) || IsPalmCapture(captureType) ||
                IsFootCapture(captureType);
    }

    public static boolean DoesCaptureTypeHaveFace(int captureType){
        // Only FACE matches, so GetAllCaptureTypesForMatchingFace yields a one-element list.
        return captureType == FACE;
    }

    // true for any capture type that will produce fingerprints
    public static boolean DoesCaptureTypeHaveFingers(int captureType){

        // Combines explicit slap codes with the contact, single-finger and palm helpers. Foot
        // codes and every point-and-shoot code return false, so the finger-matching list leaves
        // them out.
        return  captureType == CaptureType.LEFT_SLAP ||
                captureType == CaptureType.THUMBS ||
                captureType == CaptureType.RIGHT_SLAP ||
                captureType == CaptureType.SINGLE_FINGER ||
                captureType == CaptureType.EIGHT_SLAP ||
                captureType == CaptureType.DIGITAL_LIFT ||
                IsCaptureTypeContactType(captureType) ||
                IsSingleFingerCapture(captureType)  ||
                IsPalmCapture(captureType);
    }

    public static boolean IsPalmCapture(int captureType){
        return captureType == CaptureType.LEFT_PALM ||
                captureType == CaptureType.RIGHT_PALM;
    }

    public static boolean IsFootCapture(int captureType){
        return captureType == CaptureType.LEFT_FOOT ||
                captureType == CaptureType.RIGHT_FOOT;
    }

    /**
     * Tests every code from CAPTURE_TYPE_MIN (0) up to PASSPORT (37) inclusive and keeps the codes
     * the predicate accepts. The result is therefore in ascending order and holds at most 38
     * entries.
     */
    private static List<Integer> GetAllCaptureTypesByCharacteristic(Function<Integer, Boolean> characteristicCheck){
        ArrayList<Integer> captureTypes = new ArrayList<>();
        for(int i = CAPTURE_TYPE_MIN; i <= PASSPORT; i++){
            if(characteristicCheck.apply(i))
                captureTypes.add(i);
        }
        return captureTypes;
    }

    public static List<Integer> GetAllCaptureTypesForMatchingFingers(){
        // The first call builds and stores the list, and later calls return that same list
        // instance. A change a caller makes to it is therefore seen by every later caller. The
        // list holds 28 codes: 0 to 3, 6, 8 to 17, 20, 22 to 31, 32 and 33.
        if(ALL_CAPTURE_TYPES_FOR_FINGER_MATCHING == null)
            ALL_CAPTURE_TYPES_FOR_FINGER_MATCHING = GetAllCaptureTypesByCharacteristic(CaptureType::DoesCaptureTypeHaveFingers);
        return ALL_CAPTURE_TYPES_FOR_FINGER_MATCHING;
    }

    public static List<Integer> GetAllCaptureTypesForMatchingFace(){
        // Built once on first call. The only code it contains is FACE (4).
        if(ALL_CAPTURE_TYPES_FOR_FACE_MATCHING == null)
            ALL_CAPTURE_TYPES_FOR_FACE_MATCHING = GetAllCaptureTypesByCharacteristic(CaptureType::DoesCaptureTypeHaveFace);
        return ALL_CAPTURE_TYPES_FOR_FACE_MATCHING;
    }

    public static List<Integer> GetAllCaptureTypes(){
        // The predicate accepts everything, so the cached list is 0 through 37 in order, 38
        // entries.
        if(ALL_CAPTURE_TYPES == null)
            ALL_CAPTURE_TYPES = GetAllCaptureTypesByCharacteristic(x -> true);
        return ALL_CAPTURE_TYPES;
    }

    public static List<Integer> GetAllCaptureTypesThatUseSlapCaptureRoutine(){
        // Built once on first call. It holds 20 codes: 0 to 3, 6, 20, 22 to 31 and 32 to 35.
        if(ALL_CAPTURE_TYPES_FROM_SLAP_CAPTURES  == null)
            ALL_CAPTURE_TYPES_FROM_SLAP_CAPTURES = GetAllCaptureTypesByCharacteristic(CaptureType::DoesCaptureTypeUseSlapCaptureRoutine);
        return ALL_CAPTURE_TYPES_FROM_SLAP_CAPTURES;
    }

    public static List<Integer> GetAllCaptureTypesThatUseContactCaptures(){
        // Built once on first call. It holds the ten contact codes, 8 through 17.
        if(ALL_CAPTURE_TYPES_FROM_CONTACT_CAPTURES == null)
            ALL_CAPTURE_TYPES_FROM_CONTACT_CAPTURES = GetAllCaptureTypesByCharacteristic(CaptureType::IsCaptureTypeContactType);
        return ALL_CAPTURE_TYPES_FROM_CONTACT_CAPTURES;
    }


    public static List<Integer> GetAllCaptureTypesThatUsePointAndShootCaptures(){
        if(ALL_CAPTURE_TYPES_FROM_POINT_AND_SHOOT == null){
            // Built once on first call. It holds FACE, LICENSE, SMT, BARCODE and PASSPORT (4, 5,
            // 19, 36, 37).
            ALL_CAPTURE_TYPES_FROM_POINT_AND_SHOOT = GetAllCaptureTypesByCharacteristic(CaptureType::DoesCaptureTypeUsePointAndShootRoutine);
        }

        return ALL_CAPTURE_TYPES_FROM_POINT_AND_SHOOT;
    }

    public static String GetTag(int captureType){
        // Each case must agree with the matching case in GetCaptureType so that a code round-trips
        // through its tag. For example, 25 gives "single_rr", and GetCaptureType("single_rr")
        // gives 25 again.
        switch(captureType){
            case CaptureType.LEFT_SLAP:
                return CaptureType.LEFT_SLAP_TAG;
            case CaptureType.RIGHT_SLAP:
                return CaptureType.RIGHT_SLAP_TAG;
            case CaptureType.THUMBS:
                return CaptureType.THUMBS_SLAP_TAG;
            case CaptureType.DIGITAL_LIFT:
                return CaptureType.DIGITAL_LIFT_TAG;
            case CaptureType.FACE:
                return CaptureType.FACE_TAG;
            case CaptureType.LICENSE:
                return CaptureType.LICENSE_TAG;
            case CaptureType.EIGHT_SLAP:
                return CaptureType.EIGHT_SLAP_TAG;
            case VOICE:
                return CaptureType.VOICE_TAG;
            case CONTACT_RT:
                return CONTACT_RT_TAG;
            case CONTACT_RI:
                return CONTACT_RI_TAG;
            case CONTACT_RM:
                return CONTACT_RM_TAG;
            case CONTACT_RR:
                return CONTACT_RR_TAG;
            case CONTACT_RL:
                return CONTACT_RL_TAG;
            case CONTACT_LT:
                return CONTACT_LT_TAG;
            case CONTACT_LI:
                return CONTACT_LI_TAG;
            case CONTACT_LM:
                return CONTACT_LM_TAG;
            case CONTACT_LR:
                return CONTACT_LR_TAG;
            case CONTACT_LL:
                return CONTACT_LL_TAG;
            case PERSONAL_INFO:
                return PERSONAL_INFO_TAG;
            case SMT:
                return SMT_TAG;
            case SINGLE_FINGER:
                return SINGLE_FINGER_TAG;
            case CALIBRATE:
                return CALIBRATE_TAG;
            case SINGLE_FINGER_RT:
                return SINGLE_FINGER_RT_TAG;
            case SINGLE_FINGER_RI:
                return SINGLE_FINGER_RI_TAG;
            case SINGLE_FINGER_RM:
                return SINGLE_FINGER_RM_TAG;
            case SINGLE_FINGER_RR:
                return SINGLE_FINGER_RR_TAG;
            case SINGLE_FINGER_RL:
                return SINGLE_FINGER_RL_TAG;
            case SINGLE_FINGER_LT:
                return SINGLE_FINGER_LT_TAG;
            case SINGLE_FINGER_LI:
                return SINGLE_FINGER_LI_TAG;
            case SINGLE_FINGER_LM:
                return SINGLE_FINGER_LM_TAG;
            case SINGLE_FINGER_LR:
                return SINGLE_FINGER_LR_TAG;
            case SINGLE_FINGER_LL:
                return SINGLE_FINGER_LL_TAG;
            case LEFT_PALM:
                return LEFT_PALM_TAG;
            case RIGHT_PALM:
                return RIGHT_PALM_TAG;
            case LEFT_FOOT:
                return LEFT_FOOT_TAG;
            case RIGHT_FOOT:
                return RIGHT_FOOT_TAG;
            case BARCODE:
                return BARCODE_TAG;
            case PASSPORT:
                return PASSPORT_TAG;
            // Any unlisted int reaches this branch, including negatives, the -1 that
            // GetCaptureType returns for an unknown tag, and values above 37.
            default:
                return "";

        }
    }


    public static int GetCaptureType(String captureTypeTag){
        // A Java switch on a String throws NullPointerException when the tag is null. Matching is
        // exact and case-sensitive, so "Left" does not match "left".
        switch(captureTypeTag){
            case CaptureType.LEFT_SLAP_TAG:
                return CaptureType.LEFT_SLAP;
            case CaptureType.RIGHT_SLAP_TAG:
                return CaptureType.RIGHT_SLAP;
            case CaptureType.THUMBS_SLAP_TAG:
                return CaptureType.THUMBS;
            case CaptureType.DIGITAL_LIFT_TAG:
                return CaptureType.DIGITAL_LIFT;
            case CaptureType.FACE_TAG:
                return CaptureType.FACE;
            case CaptureType.LICENSE_TAG:
                return CaptureType.LICENSE;
            case CaptureType.EIGHT_SLAP_TAG:
                return CaptureType.EIGHT_SLAP;
            case VOICE_TAG:
                return CaptureType.VOICE;
            case CONTACT_RT_TAG:
                return CaptureType.CONTACT_RT;
            case CONTACT_RI_TAG:
                return CaptureType.CONTACT_RI;
            case CONTACT_RM_TAG:
                return CaptureType.CONTACT_RM;
            case CONTACT_RR_TAG:
                return CaptureType.CONTACT_RR;
            case CONTACT_RL_TAG:
                return CaptureType.CONTACT_RL;
            case CONTACT_LT_TAG:
                return CaptureType.CONTACT_LT;
            case CONTACT_LI_TAG:
                return CaptureType.CONTACT_LI;
            case CONTACT_LM_TAG:
                return CaptureType.CONTACT_LM;
            case CONTACT_LR_TAG:
                return CaptureType.CONTACT_LR;
            case CONTACT_LL_TAG:
                return CaptureType.CONTACT_LL;
            case PERSONAL_INFO_TAG:
                return CaptureType.PERSONAL_INFO;
            case SMT_TAG:
                return CaptureType.SMT;
            case SINGLE_FINGER_TAG:
                return CaptureType.SINGLE_FINGER;
            case CALIBRATE_TAG:
                return CaptureType.CALIBRATE;
            case SINGLE_FINGER_RT_TAG:
                return SINGLE_FINGER_RT;
            case SINGLE_FINGER_RI_TAG:
                return SINGLE_FINGER_RI;
            case SINGLE_FINGER_RM_TAG:
                return SINGLE_FINGER_RM;
            case SINGLE_FINGER_RR_TAG:
                return SINGLE_FINGER_RR;
            case SINGLE_FINGER_RL_TAG:
                return SINGLE_FINGER_RL;
            case SINGLE_FINGER_LT_TAG:
                return SINGLE_FINGER_LT;
            case SINGLE_FINGER_LI_TAG:
                return SINGLE_FINGER_LI;
            case SINGLE_FINGER_LM_TAG:
                return SINGLE_FINGER_LM;
            case SINGLE_FINGER_LR_TAG:
                return SINGLE_FINGER_LR;
            case SINGLE_FINGER_LL_TAG:
                return SINGLE_FINGER_LL;
            case LEFT_PALM_TAG:
                return LEFT_PALM;
            case RIGHT_PALM_TAG:
                return RIGHT_PALM;
            case LEFT_FOOT_TAG:
                return LEFT_FOOT;
            case RIGHT_FOOT_TAG:
                return RIGHT_FOOT;
            case BARCODE_TAG:
                return BARCODE;
            case PASSPORT_TAG:
                return PASSPORT;
            default:
                // -1 is below CAPTURE_TYPE_MIN and fails every predicate in this class. Passed to
                // GetTag it takes the default branch, and passed to GetExt it gives ".jpg".
                return -1;
        }
    }





    /**
     * The default branch covers every code not named here, including unknown ints. For example,
     * GetExt(LEFT_SLAP) and GetExt(36) both give ".jpg".
     */
    public static String GetExt(int captureType){

        switch(captureType){

            // Audio
            case CaptureType.VOICE:
                return ".3gp";

            // Finger Images
            case CaptureType.CONTACT_RT:
            // These cases fall through, so all ten contact codes share one extension.
            case CaptureType.CONTACT_RI:
            case CaptureType.CONTACT_RM:
            case CaptureType.CONTACT_RR:
            case CaptureType.CONTACT_RL:
            case CaptureType.CONTACT_LT:
            case CaptureType.CONTACT_LI:
            case CaptureType.CONTACT_LM:
            case CaptureType.CONTACT_LR:
            case CaptureType.CONTACT_LL:
                return ".wsq";

            default:
                return ".jpg";
        }

    }

    public static int getNumberOfExpectedFingers(int captureType){
        // Only LEFT_SLAP and RIGHT_SLAP give 4, THUMBS gives 2, and any code IsSingleFingerCapture
        // accepts gives 1.
        if(captureType == LEFT_SLAP || captureType == RIGHT_SLAP)
            return 4;
        else if(captureType == THUMBS)
            return 2;
        else if(IsSingleFingerCapture(captureType))
            return 1;
        // Every other code reaches this line, including EIGHT_SLAP, DIGITAL_LIFT, the contact and
        // palm codes, and unknown values.
        return 0;
    }

}
