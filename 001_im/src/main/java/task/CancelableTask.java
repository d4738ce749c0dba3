/*
 * Base for background jobs that run through doRun and stop through cancel. Each instance gets a
 * fresh UUID key and starts uncancelled, and both fields are publicly writable.
 */
package task;

import im.yixin.qiye.common.util.UuidUtils;

/**
 * 子线程处理器
 *
 */
public abstract class CancelableTask {
	
	public boolean isCancel;
	
	public String key;
	
	public boolean getIsCancel() {
		return isCancel;
	}

	public void setIsCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}
	
	public String getKey() {
		return key;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public abstract void doRun();

	public abstract void cancel();

	public CancelableTask() {
		key = UuidUtils.generateUuid();
		isCancel = false;
	}

}
