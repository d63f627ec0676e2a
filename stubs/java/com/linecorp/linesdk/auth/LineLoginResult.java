// Stand-in for the LINE SDK's LineLoginResult: response code, access token and error message.
package com.linecorp.linesdk.auth;

import android.os.Parcel;
import android.os.Parcelable;

public final class LineLoginResult implements Parcelable {
    /**
     * Four codes only; the real enum also has server and network errors.
     */
    public enum Code {
        SUCCESS,
        CANCEL,
        AUTHENTICATION_AGENT_ERROR,
        INTERNAL_ERROR
    }

    public static final class Credential {
        public final String a; // access token

        public Credential(String accessToken) {
            a = accessToken;
        }
    }

    public final Code a;
    public final Credential d;
    public final String r; // error message

    /**
     * Holds code, token and message only; the real result also carries a profile and ID token.
     */
    public LineLoginResult(Code code, String accessToken, String error) {
        a = code;
        d = accessToken == null ? null : new Credential(accessToken);
        r = error;
    }

    public static LineLoginResult b(String error) {
        return new LineLoginResult(Code.INTERNAL_ERROR, null, error);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(a.name());
        out.writeString(d == null ? null : d.a);
        out.writeString(r);
    }

    public static final Creator<LineLoginResult> CREATOR = new Creator<LineLoginResult>() {
        @Override
        public LineLoginResult createFromParcel(Parcel in) {
            return new LineLoginResult(Code.valueOf(in.readString()), in.readString(), in.readString());
        }

        @Override
        public LineLoginResult[] newArray(int size) {
            return new LineLoginResult[size];
        }
    };
}
