/*
 * Base class for the HTTP tasks. It holds the HttpTrans a task works on, takes the trans key as
 * its own key so HttpTaskManager can find it, and writes error codes and messages into that trans.
 * Subclasses finish by calling submit or submitForBg, which pass the trans to the manager. submit2
 * and submit(Remote) send a Remote directly instead and are skipped once the task is cancelled.
 */
package im.yixin.b.qiye.network.http.task;

import app.rentadex.RentaDexUtil;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.network.http.code.AppHttpResCode;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;

import task.CancelableTask;

public abstract class HttpTask extends CancelableTask {
    public HttpTrans trans;
    public IStateListener stateListener;

    public HttpTask(HttpTrans trans){
        this.trans = trans;
        // A null trans leaves the key unset, and each helper below returns early for it.
        if (this.trans != null)
            setKey(this.trans.getKey());
    }

    /**
     * Converts a numeric code through AppHttpResCode, so a code such as -101 reaches the trans
     * together with its matching hint text.
     */
    public void setError(int code) {
        AppHttpResCode errorCode = new AppHttpResCode(code);
        setError(errorCode.getCode(), errorCode.hint());
    }

    public void setError(int code,String errorMSG){
        if((HttpTrans)this.trans==null){
            return;
        }
        (this.trans).setResCode(code);
        (this.trans).setResMsg(errorMSG);
    }

    /**
     * Goes straight to the HttpTaskManager singleton rather than through stateListener.
     */
    public void submit() {
        if ((HttpTrans)this.trans == null) {
            return;
        }

        HttpTaskManager.getInstance().onSubmit((HttpTrans)this.trans);
    }

    public void submit(Remote remote){
        if (getIsCancel())
            return;

        RemoteSender.send(remote);
    }

    public void setStateListener(IStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Builds the Remote from the trans and sends it unless the task is cancelled, without touching
     * the manager's task map.
     */
    public void submit2() {
        if(this.trans == null){
            return;
        }

        submit(this.trans.toRemote());
    }

    // submits the result if the background request handling allows it, otherwise just drops the task
    public void submitForBg() {
        if (this.trans == null){
            return ;
        }
        if (RentaDexUtil.handleResult(this.trans)) {
            submit();
        }else {
            HttpTaskManager.getInstance().removeTask(this.trans);
        }
    }

    public interface IStateListener {
        void onSubmit(HttpTrans trans);
    }

}
