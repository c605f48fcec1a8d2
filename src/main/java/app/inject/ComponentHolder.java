/*
 * Keeps one process-wide instance whose builder field stays null until a caller assigns it.
 */
package app.inject;

public final class ComponentHolder {
    public static final ComponentHolder INSTANCE;

    static {
        ComponentHolder holder = new ComponentHolder();
        holder.component = null;
        INSTANCE = holder;
    }

    public AppComponentBuilder component;

}
