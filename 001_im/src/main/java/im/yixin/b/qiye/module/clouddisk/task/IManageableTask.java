package im.yixin.b.qiye.module.clouddisk.task;

/** A running disk task that RequestManager can stop. */
public interface IManageableTask {
    boolean stop();
}
