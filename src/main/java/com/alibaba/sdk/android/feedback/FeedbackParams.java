/*
 * Parcelable with no state: writing puts nothing in the parcel, and reading builds a new empty
 * instance.
 */
package com.alibaba.sdk.android.feedback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Page parameters handed to the fragment as the "PARAMS" argument. It carries no fields yet.
 */
public class FeedbackParams implements Parcelable {

    public static final Creator<FeedbackParams> CREATOR = new Creator<FeedbackParams>() {
        @Override
        public FeedbackParams createFromParcel(Parcel in) {
            // Reads nothing, which matches writeToParcel writing nothing; the two must stay in
            // step.
            return new FeedbackParams();
        }

        @Override
        public FeedbackParams[] newArray(int size) {
            return new FeedbackParams[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
