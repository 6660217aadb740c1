// Stand-in for the WeChat SDK (not shipped here), under the names this project calls: only what it calls.
// Takes what WeChat hands to the app: a request (a) or a response (b).
package b.f.b.a.g;

import b.f.b.a.c.a_2;
import b.f.b.a.c.b_2;

public interface d {
    void a(a_2 req);

    void b(b_2 resp);
}
