// Stand-in for the WeChat SDK (not shipped here), under the names this project calls: only what it calls.
// A request from WeChat.
package b.f.b.a.c;

public class a_2 {
}
