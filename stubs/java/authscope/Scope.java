// Stand-in for the LINE SDK's Scope.
package authscope;

public enum Scope {
    PROFILE("profile"),
    OPENID_CONNECT("openid"),
    EMAIL("email");

    public final String code;

    Scope(String code) {
        this.code = code;
    }
}
