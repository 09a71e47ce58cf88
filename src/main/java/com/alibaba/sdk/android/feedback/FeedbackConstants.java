/*
 * Holds PV, a public mutable static integer that starts at 19.
 */
package com.alibaba.sdk.android.feedback;

public abstract class FeedbackConstants {
   public static int PV = 19;
}
