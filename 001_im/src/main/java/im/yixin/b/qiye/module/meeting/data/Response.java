package im.yixin.b.qiye.module.meeting.data;

/** A result of the data layer: a code (0 is success) and the data. */
public class Response<T> {
    public int code;
    public T data;
}
