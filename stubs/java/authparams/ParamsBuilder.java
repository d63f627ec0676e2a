// Stand-in for the LINE SDK's LineAuthenticationParams.Builder: the scopes asked for.
package authparams;

import java.util.List;

import authscope.Scope;

public final class ParamsBuilder {
    public List<Scope> scopes;
}
