package calls;

/** The arguments of a plugin method call. */
public final class CallArguments {
}
