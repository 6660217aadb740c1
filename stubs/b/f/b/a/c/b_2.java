// Stand-in for the WeChat SDK (not shipped here), under the names this project calls: only what it calls.
// A response from WeChat; a is its error code (0 ok, -2 cancelled, -4 denied).
package b.f.b.a.c;

public class b_2 {
    public int a;
}
