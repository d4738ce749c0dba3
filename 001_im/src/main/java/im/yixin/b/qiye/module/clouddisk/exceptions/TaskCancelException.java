package im.yixin.b.qiye.module.clouddisk.exceptions;

/** Thrown inside a disk task when it finds itself cancelled. */
public class TaskCancelException extends Exception {
}
