package im.yixin.b.qiye.model.dao;

/**
 * One step of AppDbProvider.applyBatch.
 */
public interface DBOperation {

    DBResulte apply(AppDbProvider provider, MatchURI uri);
}
