// Stand-in for the WeChat SDK (not shipped here), under the names this project calls: only what it calls.
// The response to a sign-in request; e is the authorization code.
package b.f.b.a.e;

import b.f.b.a.c.b_2;

public class d extends b_2 {
    public String e;
}
