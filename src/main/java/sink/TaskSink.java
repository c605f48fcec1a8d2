package sink;

/** Where a tasks.CallbackTask reports; the sink must also be a poster.TaskPoster. */
public interface TaskSink {
}
