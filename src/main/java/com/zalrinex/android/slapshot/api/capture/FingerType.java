/*
 * Finger and slap kinds, each with an int id and a short string form; getId and getString expose
 * them, and fromId maps an id back to its constant.
 */
package com.zalrinex.android.slapshot.api.capture;

public enum FingerType {
  UNKNOWN(0, "Unknown"),

  RT(1, "RT"),
  RI(2, "RI"),
  RM(3, "RM"),
  RR(4, "RR"),
  RL(5, "RL"),

  LT(6, "LT"),
  LI(7, "LI"),
  LM(8, "LM"),
  LR(9, "LR"),
  LL(10, "LL"),

  PRT(11, "PRT"),
  PLT(12, "PLT"),

  R4FS(13, "R4FS"),
  L4FS(14, "L4FS"),

  TS(15, "TS");

  private int mId;
  private String mStringValue;

  FingerType(int id, String stringValue) {
    mId = id;
    mStringValue = stringValue;
  }
  public int getId() { return mId; }
  public String getString() { return mStringValue; }
  /**
   * Compares the id against each constant in turn; 0, negative or unmatched ids such as 16 fall
   * through to UNKNOWN, so bad input never throws.
   */
  public static FingerType fromId(int id)
  {
    if (id == RT.mId) return RT;
    if (id == RI.mId) return RI;
    if (id == RM.mId) return RM;
    if (id == RR.mId) return RR;
    if (id == RL.mId) return RL;
    if (id == LT.mId) return LT;
    if (id == LI.mId) return LI;
    if (id == LM.mId) return LM;
    if (id == LR.mId) return LR;
    if (id == LL.mId) return LL;
    if (id == PRT.mId) return PRT;
    if (id == PLT.mId) return PLT;
    if (id == R4FS.mId) return R4FS;
    if (id == L4FS.mId) return L4FS;
    if (id == TS.getId()) return TS;

    return UNKNOWN;
  }
}
