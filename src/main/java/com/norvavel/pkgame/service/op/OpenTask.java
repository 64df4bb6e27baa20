/*
 * Answers a request held in a Resource without making any network call. It shows the listener's
 * connection progress, waits 350 ms, builds a reply only for request key 901050, and passes it to
 * onFinished. An exception goes to onError, and finally always closes the progress in the
 * resource's progress style. After release() the resource is null, so run returns at once.
 */
package com.norvavel.pkgame.service.op;

import com.norvavel.pkgame.service.ITask;
import com.norvavel.pkgame.service.net.AbstractConnection;
import com.norvavel.pkgame.service.net.Resource;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.util.LogUtil;

public class OpenTask implements ITask {
	private Resource resource;

	public OpenTask(Resource resource) {
		this.resource = resource;
	}

	public String getName() {
		return OpenTask.class.getName();
	}

	public void release() {
		resource = null;
	}

	/**
	 * The connection is not kept, because the reply is built locally.
	 */
	public void setConnection(AbstractConnection connection) {
	}

	public void run() {
		try {
			if (resource == null) {
				return;
			}
			resource.getGetDataListener().showConnectionProgress(1);
			try {
				// An interrupt is swallowed so that the task still reports its result.
				Thread.sleep(350);
			} catch (InterruptedException e) {
			}
			BaseInfo baseInfo = null;
			// Key 901080, like any other key except 901050, leaves baseInfo null, so onFinished
			// receives null.
			if (resource.getRequestKey().equals("901080")) {
				if (resource.getObject() instanceof String) {
					String data = (String)resource.getObject();
				}
			} else if (resource.getRequestKey().equals("901050")) {
				baseInfo = new BaseInfo();
				baseInfo.setObject(resource.getObject());
			}
			// Only a built reply gets the request key and response code 200.
			if(baseInfo != null){
				baseInfo.setRequestKey(resource.getRequestKey());
				baseInfo.setResponseCode(200);
			}
			LogUtil.Verbose("11", "onFinished opentask");
			resource.getGetDataListener().onFinished(
					resource.getRequestKey(),
					baseInfo);
		} catch (Exception e) {
			e.printStackTrace();
			if(resource != null){
				resource.getGetDataListener().onError(resource.getRequestKey(),e);
			}
		}finally{
			if(resource != null){
				resource.getGetDataListener().closeConnectionProgress(resource.getProgressStyle());
			}
		}
	}

}
