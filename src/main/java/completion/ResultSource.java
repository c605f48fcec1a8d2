package completion;

/** The source of a result that plugins are handed when Firebase is set up again. */
public final class ResultSource {
}
