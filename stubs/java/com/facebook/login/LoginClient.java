// Stand-in for the Facebook SDK's LoginClient: only its login Request, carried to FacebookActivity.
package com.facebook.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Login behavior and default audience are fixed on the Request here, while the Facebook SDK's
 * Request takes both from its caller.
 */
public final class LoginClient {

    public enum TargetApp {
        FACEBOOK("facebook"),
        INSTAGRAM("instagram");

        public final String a;

        TargetApp(String name) {
            a = name;
        }
    }

    public static final class Request implements Parcelable {
        public final String a = "NATIVE_WITH_FALLBACK"; // login behavior
        public final Set<String> b; // permissions
        public final String c = "FRIENDS"; // default audience
        public final String d; // application id
        public final String e; // auth id
        public final String f; // nonce
        public final String g; // code verifier
        public final String h; // code challenge
        public final a_2 j; // code challenge method
        public boolean i; // reauthorize
        public String C; // message shown to the user
        public boolean H;
        public boolean M; // instagram login
        public boolean Q;
        public TargetApp L = TargetApp.FACEBOOK;

        public Request(Set<String> permissions, String applicationId, String authId, String nonce,
                       String codeVerifier, String codeChallenge, a_2 codeChallengeMethod) {
            b = permissions;
            d = applicationId;
            e = authId;
            f = nonce;
            g = codeVerifier;
            h = codeChallenge;
            j = codeChallengeMethod;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Only the permissions, ids, nonce, PKCE values and reauthorize flag cross the parcel,
            // so C, H, M, Q and L come back at their defaults; the SDK's Request parcels all of
            // its fields.
            out.writeStringList(new ArrayList<>(b));
            out.writeString(d);
            out.writeString(e);
            out.writeString(f);
            out.writeString(g);
            out.writeString(h);
            out.writeString(j.name());
            out.writeInt(i ? 1 : 0);
        }

        public static final Creator<Request> CREATOR = new Creator<Request>() {
            @Override
            public Request createFromParcel(Parcel in) {
                Request request = new Request(new HashSet<>(in.createStringArrayList()), in.readString(),
                        in.readString(), in.readString(), in.readString(), in.readString(),
                        a_2.valueOf(in.readString()));
                request.i = in.readInt() == 1;
                return request;
            }

            @Override
            public Request[] newArray(int size) {
                return new Request[size];
            }
        };
    }
}
