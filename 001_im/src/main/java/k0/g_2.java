package k0;

import app.task.TaskImpl;

/** Completion source: a = its task, b = fail it, c = succeed with a result. */
public class g_2<TResult> {
    private final TaskImpl<TResult> task = new TaskImpl<>();

    public f_2<TResult> a() {
        return task;
    }

    public void b(Exception e) {
        task.setException(e);
    }

    public void c(TResult result) {
        task.setResult(result);
    }
}
