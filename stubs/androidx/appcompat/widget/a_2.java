// Stand-in for the R8-outlined StringBuilder helper androidx.appcompat.widget.a_2 (no registry serves it): only what the project calls.
package androidx.appcompat.widget;

public class a_2 {
    public static String j(StringBuilder sb, int i, String s) {
        sb.append(i);
        sb.append(s);
        return sb.toString();
    }
}
