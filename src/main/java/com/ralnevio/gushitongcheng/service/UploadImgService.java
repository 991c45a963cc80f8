/*
 * Uploads a task's pending images one at a time, then publishes the task to the server and reports
 * each step through local broadcasts. onStartCommand passes the intent's TaskInfoEntity to
 * startUploadTask. That method reloads the task from TaskInfoDB, puts its not-yet-uploaded images
 * from ImgUploadDB into a stack in uploadStacks keyed "taskId_tasktype", and pops one into
 * uploadImage. Each successful upload pops the next image; an empty stack leads to publishTask,
 * whose MyHandler deletes the task and its images on success or stores task status 3 on failure.
 * While a key is present in uploadStacks, a repeated start for that task is ignored until an
 * upload failure or a publish reply removes the key.
 */
package com.ralnevio.gushitongcheng.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ralnevio.gushitongcheng.R;
import com.ralnevio.gushitongcheng.config.Constant;
import com.ralnevio.gushitongcheng.core.http.HttpConfig;
import com.ralnevio.gushitongcheng.core.ui.ViewInject;
import com.ralnevio.gushitongcheng.core.utils.NetUtil;
import com.ralnevio.gushitongcheng.core.utils.OLog;
import com.ralnevio.gushitongcheng.core.utils.StringUtils;
import com.ralnevio.gushitongcheng.data.PublishSetBean;
import com.ralnevio.gushitongcheng.data.database.ImgUploadDB;
import com.ralnevio.gushitongcheng.data.database.TaskInfoDB;
import com.ralnevio.gushitongcheng.data.entity.TaskInfoEntity;
import com.ralnevio.gushitongcheng.data.entity.UploadImgEntity;
import com.ralnevio.gushitongcheng.data.entity.UploadItem;
import com.ralnevio.gushitongcheng.data.helper.HttpHelper;
import com.ralnevio.gushitongcheng.data.helper.NetStatus;
import com.ralnevio.gushitongcheng.data.helper.Param;
import com.ralnevio.gushitongcheng.utils.UploadImgTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Started service only: onBind returns null, so work arrives through onStartCommand, and each
 * start for a new task begins its own upload chain keyed in uploadStacks.
 */
public class UploadImgService extends Service {
	/**
	 * Created in onCreate; all progress, image and task results go out through it, so receivers
	 * must register with this app's LocalBroadcastManager under the action strings used below.
	 */
	private LocalBroadcastManager broadcastManager;
	// 图片上传堆栈
	private Map<String/** taskid _ tasktype */
	, Stack<UploadImgEntity>> uploadStacks = new HashMap<>();
	private Handler handler = new Handler();


	/**
	 * 开始上传任务
	 * 
	 * @param taskInfo
	 *            任务信息
	 */
	private void startUploadTask(TaskInfoEntity taskInfo) {
		// 判断传入的任务对象是否为空
		if (taskInfo == null) {
			// A start with no intent or no task extra does nothing.
			return;
		}
		// 判断网络是否连接
		if (!NetUtil.isNetworkConnected(this)) {
			// 获取最新的任务对象
			TaskInfoEntity latestTaskInfo = TaskInfoDB.getInstance(this)
					.queryObjByTaskId(taskInfo.getTaskId(),
							taskInfo.getUserId(), taskInfo.getTasktype());
			// Offline, the task is not queued for later: its stored status becomes 3 (failed) and
			// a status-3 task broadcast is sent, and the in-progress check below is skipped.
			if (latestTaskInfo != null) {
				OLog.log("test", "更改任务发布状态");
				latestTaskInfo.setTaskStatus(3);
				TaskInfoDB.getInstance(this).update(latestTaskInfo); // 改变该任务的状态为失败
				UploadItem item = new UploadItem();
				item.setUserId(latestTaskInfo.getUserId());
				item.setType(latestTaskInfo.getTasktype());
				item.setTaskId(latestTaskInfo.getTaskId());
				item.setStatus(3);
				// 发送服务端任务发布广播
				sendUploadBroadcast("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK",
						"com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK_DATA", item);
			}
		} else {
			// 判断上传堆栈中是否存在该任务
			if (uploadStacks.get(taskInfo.getTaskId() + "_"
					+ taskInfo.getTasktype()) != null) {
				// The key is already present, so this task is still uploading or publishing;
				// starting it again would run a second chain over the same stack.
				return;
			}
			// 获取最新的任务对象
			TaskInfoEntity latestTaskInfo = TaskInfoDB.getInstance(this)
					.queryObjByTaskId(taskInfo.getTaskId(),
							taskInfo.getUserId(), taskInfo.getTasktype());
			// From here on the stored row is used rather than the intent copy, so status changes
			// and the image query follow the database.
			if (latestTaskInfo != null) {
				Log.d("test", "最新任务" + latestTaskInfo.getTaskId() + "=="
						+ latestTaskInfo.getTaskInfo());
				// 获取该任务的所有图片信息
				List<UploadImgEntity> uploadImgs = ImgUploadDB
						.getInstance(this).queryAllWithLoadFailureByTaskId(
								latestTaskInfo.getTaskId(),
								latestTaskInfo.getTasktype()); // 去掉已经上传成功的图片信息
				if (uploadImgs == null || uploadImgs.isEmpty()) { // 表明当前任务没有需要上传的图片信息
					// An empty stack still marks the task as in progress, so a repeated start
					// during the publish request returns early above.
					uploadStacks.put(latestTaskInfo.getTaskId() + "_"
							+ latestTaskInfo.getTasktype(), new Stack<UploadImgEntity>()); // 放入空的图片堆栈,发布结果返回前标记该任务正在发布
					latestTaskInfo.setTaskStatus(1); // 改变该任务状态为准备发布
					TaskInfoDB.getInstance(this).update(latestTaskInfo);
					// 发布该任务
					publishTask(latestTaskInfo);
				} else { // 获取的图片集合不为空
					// 把该任务对应的所有没有上传的图片放到堆栈中
					Stack<UploadImgEntity> imgStack = new Stack<>();
					// Pushing in list order means pop returns the last image first; for a list [a,
					// b, c] the upload order is c, b, a.
					for (int i = 0; i < uploadImgs.size(); i++) {
						imgStack.push(uploadImgs.get(i));
					}
					// The stack must be registered before uploadImage runs, because onPreExecute
					// looks it up to count the remaining images.
					uploadStacks.put(latestTaskInfo.getTaskId() + "_"
							+ latestTaskInfo.getTasktype(), imgStack);
					latestTaskInfo.setTaskStatus(1); // 改变该任务状态为准备发布
					TaskInfoDB.getInstance(this).update(latestTaskInfo);
					// Only one image is in flight at a time; onResult pops the next.
					uploadImage(latestTaskInfo, imgStack.pop()); // 开始上传第一张图片信息
				}
			} else {
				Log.d("test", "数据库中找不到任务=" + taskInfo.getTaskId() + "=="
						+ taskInfo.getTaskInfo());
			}
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param taskInfoEntity
	 *            任务信息
	 * @param imgEntity
	 *            图片信息
	 */
	private void uploadImage(final TaskInfoEntity taskInfoEntity,
			UploadImgEntity imgEntity) {
		// Per-image state lives in the anonymous task: uploadItem is filled in onPreExecute and
		// reused for the success or failure broadcast, so those broadcasts carry the remaining
		// count taken before the upload.
		UploadImgTask task = new UploadImgTask() {
			private UploadItem uploadItem = new UploadItem(); // 当前上传的item信息

			@Override
			public void onProgress(final Integer process) {
				UploadItem item = new UploadItem();
				item.setStatus(1);
				item.setUserId(getTaskInfoEntity().getUserId());
				item.setTaskId(getTaskInfoEntity().getTaskId());
				item.setTasksubId(String.valueOf(getUploadImgEntity().getId()));
				item.setType(getTaskInfoEntity().getTasktype());
				// The remaining count comes from onPreExecute; process is the value passed in by
				// the task.
				item.setLeftcount(uploadItem.getLeftcount());
				item.setProcess(process);
				OLog.log("test", "process=" + process);

				sendUploadBroadcast("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG",
						"com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG_DATA", item);
			}

			@Override
			public void onResult(String result) {
				UploadImgEntity uploadImgEntity = getUploadImgEntity();
				// Only the exact string "1" counts as success; any other result, including null,
				// takes the failure branch.
				if ("1".equals(result)) { // 图片上传成功
					uploadImgEntity.setUploadStatus(2);
					ImgUploadDB.getInstance(UploadImgService.this).update(
							uploadImgEntity);

					uploadItem.setStatus(2);
					// 发送上传图片广播
					sendUploadBroadcast("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG",
							"com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG_DATA", uploadItem);

					OLog.log("test",
							uploadImgEntity.getServerPicUrl() + "上传成功");
					// The stack is found by the image's record id and type, which must equal the
					// task id and type used as the key in startUploadTask for this lookup to find
					// it.
					Stack<UploadImgEntity> imageStack = uploadStacks
							.get(uploadImgEntity.getRecordeId() + "_"
									+ uploadImgEntity.getRecordeType());
					// Each success starts the next pop, so the chain continues image by image, and
					// the last success moves on to publishing.
					if (!imageStack.isEmpty()) { // 表明当前需要上传的图片堆栈不为空
						uploadImage(getTaskInfoEntity(), imageStack.pop());
					} else {
						OLog.log("test", uploadImgEntity.getRecordeId()
								+ "任务图片已上传完成了");
						// 发布该任务
						publishTask(getTaskInfoEntity());
					}
				} else {
					// Removing the key on the first failed image stops the chain and lets a later
					// start run again; images still in the stack are dropped here and keep their
					// earlier upload status.
					uploadStacks.remove(getTaskInfoEntity().getTaskId() + "_"
							+ getTaskInfoEntity().getTasktype());
					// 设置数据库中状态为上传状态为上传失败
					uploadImgEntity
							.setUploadStatus(3); // 设置为上传失败状态
					ImgUploadDB.getInstance(UploadImgService.this).update(
							uploadImgEntity);

					// 如果上传发布失败,则改变任务发布的状态为发布失败
					TaskInfoEntity latestTaskInfo = TaskInfoDB.getInstance(
							UploadImgService.this).queryObjByTaskId(
									getTaskInfoEntity().getTaskId(), getTaskInfoEntity().getUserId(),
									getTaskInfoEntity().getTasktype());
					if (latestTaskInfo != null) {
						OLog.log("test", "更改任务发布状态");
						latestTaskInfo
								.setTaskStatus(3);
						TaskInfoDB.getInstance(UploadImgService.this).update(
								latestTaskInfo); // 改变该任务的状态为失败
					}
					OLog.log("test", uploadImgEntity.getServerPicUrl() + "上传失败");

					// The same uploadItem is sent under both actions, so task listeners and image
					// listeners both see status 3.
					uploadItem.setStatus(3);
					sendUploadBroadcast("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK",
							"com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK_DATA", uploadItem);

					// 发送上传图片广播
					sendUploadBroadcast("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG",
							"com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG_DATA", uploadItem);
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				// Runs before the upload starts and marks the image status 1 (uploading) in
				// ImgUploadDB.
				UploadImgEntity uploadImgEntity = getUploadImgEntity();
				// 设置数据库中状态为上传状态为正在上传
				uploadImgEntity
						.setUploadStatus(1);
				ImgUploadDB.getInstance(UploadImgService.this).update(
						uploadImgEntity);

				uploadItem.setUserId(getTaskInfoEntity().getUserId());
				uploadItem.setTaskId(getTaskInfoEntity().getTaskId());
				uploadItem.setTasksubId(String.valueOf(getUploadImgEntity().getId()));
				uploadItem.setType(getTaskInfoEntity().getTasktype());
				Stack<UploadImgEntity> imageStack = uploadStacks
						.get(uploadImgEntity.getRecordeId() + "_"
								+ uploadImgEntity.getRecordeType());
				// The current image was already popped, so this counts only the images after it;
				// with three pending images, the first upload reports 2 and the last reports 0.
				uploadItem.setLeftcount(imageStack.size()); // 获取任务剩余待发布图片集合中剩余的图片

				UploadItem item = new UploadItem();
				// Status 4 announces the start of this image, with process 0.
				item.setStatus(4);
				item.setUserId(getTaskInfoEntity().getUserId());
				item.setTaskId(getTaskInfoEntity().getTaskId());
				item.setTasksubId(String.valueOf(getUploadImgEntity().getId()));
				item.setType(getTaskInfoEntity().getTasktype());
				item.setLeftcount(uploadItem.getLeftcount());
				item.setProcess(0);
				sendUploadBroadcast("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG",
						"com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_IMG_DATA", item);
			}
		};
		task.setUploadImgEntity(imgEntity);
		task.setTaskInfoEntity(taskInfoEntity);
		// The task receives the local file path, the server image URL and the server thumbnail
		// URL, in that order.
		task.execute(new String[] { imgEntity.getLocalPic(),
				imgEntity.getServerPicUrl(), imgEntity.getServerThumbPicUrl() });
	}

	/**
	 * 发送上传广播
	 * 
	 * @param action 广播动作
	 * @param intentKey 数据键
	 * @param item 上传信息
	 */
	private void sendUploadBroadcast(String action, String intentKey,
			UploadItem item) {
		Intent intent = new Intent(action);
		intent.putExtra(intentKey, item);
		broadcastManager.sendBroadcast(intent);
	}

	/**
	 * 任务发布
	 * 
	 * @param taskInfoEntity
	 *            任务信息
	 */
	private void publishTask(final TaskInfoEntity taskInfoEntity) {
		// A non-empty taskSubId makes this a reply: the sub id goes in bbsforumid and the task id
		// in replyid; otherwise the task id alone is sent as bbsforumid. MyHandler reverses this
		// choice when it reads the reply.
		Param param = new Param("bbsforumpublish");
		if (!StringUtils.isNullOrEmpty(taskInfoEntity.getTaskSubId())) {
			param.add("bbsforumid", taskInfoEntity.getTaskSubId());
			param.add("replyid", taskInfoEntity.getTaskId());
		} else {
			param.add("bbsforumid", taskInfoEntity.getTaskId());
		}
		param.add("userid", taskInfoEntity.getUserId());
		param.add("type", Integer.valueOf(taskInfoEntity.getTasktype()));

		// A new handler per request holds this task, so each reply clears the right uploadStacks
		// key even when several tasks publish at once.
		MyHandler handler = new MyHandler();
		handler.setTaskInfo(taskInfoEntity); // 注入任务信息

		// The reply arrives in MyHandler.handleMessage, parsed as PublishSetBean.
		HttpHelper.send(null, this, "", HttpConfig.RequestMode.SOAP, false,
				param.getParams(), PublishSetBean.class, false, 16389, handler);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before any start command is handled, since sendUploadBroadcast uses this
		// manager.
		broadcastManager = LocalBroadcastManager.getInstance(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// When the service stops, stored task states are switched to failure through TaskInfoDB,
		// which also covers tasks whose chain was still running.
		TaskInfoDB.getInstance(this).updateUploadStatusToFailure();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		TaskInfoEntity currentTaskInfo = null; // 当前任务对象
		if (intent != null) {
			// The task arrives as a Serializable extra; a missing extra gives null, which
			// startUploadTask ignores.
			currentTaskInfo = (TaskInfoEntity) intent
					.getSerializableExtra("com.ralnevio.gushitongcheng.INTNET_PARAM_DATA_TASKID");
		}
		startUploadTask(currentTaskInfo); // 开始自启动上传功能
		// Returns the base Service value; if the system restarts the service with a null intent,
		// currentTaskInfo stays null and no upload starts.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Inner, non-static handler, so it can reach uploadStacks and the service's databases;
	 * setTaskInfo must be called before the request is sent.
	 */
	class MyHandler extends Handler {
		private TaskInfoEntity taskInfo = null;

		public void setTaskInfo(TaskInfoEntity taskInfo) {
			this.taskInfo = taskInfo;
		}

		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a NetStatus or null, because it is cast before what is checked.
			NetStatus netStatus = (NetStatus) msg.obj;
			switch (msg.what) {
				// Under what 1 the result is decided by info; what 2 is always handled as a
				// publish failure.
				case 1: {
					if (taskInfo != null) { // 判断任务信息是否为空,不为空需要移除对应的缓存任务信息
						// The key is removed before the result is checked, so either way the task
						// is no longer marked in progress.
						uploadStacks.remove(taskInfo.getTaskId() + "_"
								+ taskInfo.getTasktype());
					}
					// Only info "500" is handled as success; any other value takes the failure
					// path below.
					if ("500".equals(netStatus.info)) { // 发布任务成功了
						OLog.log("test", "任务发布成功了");

						PublishSetBean bean = (PublishSetBean) netStatus.object;
						String taskId = null;
						// Picks the task id the same way publishTask chose it: replyid when
						// present, else bbsforumid.
						if (!StringUtils.isNullOrEmpty(bean.replyid)) {
							taskId = bean.replyid;
						} else {
							taskId = bean.bbsforumid;
						}
						// 查找最新的任务信息
						TaskInfoEntity latestTaskInfo = TaskInfoDB.getInstance(
								UploadImgService.this).queryObjByTaskId(taskId,
										bean.userid, bean.type);
						if (latestTaskInfo != null) {
							OLog.log("test", "更改任务发布状态(删除该任务所有信息)");
							// A published task is removed from both tables rather than marked
							// done.
							TaskInfoDB.getInstance(UploadImgService.this)
									.delete(latestTaskInfo); // 删除该条任务
							ImgUploadDB
									.getInstance(UploadImgService.this)
									.deleteByTaskId(
											latestTaskInfo.getTaskId(),
											latestTaskInfo.getTasktype()); // 删除该任务的图片信息
						}

						StringBuilder sb = new StringBuilder();
						sb.append(getString(R.string.upload_task_success));

						// Example: add_jifen 5 and add_empiric 10 append ",获得了", then 5 with the
						// points label and a space, then 10 with the experience unit.
						if (bean != null
								&& (bean.add_jifen > 0 || bean.add_empiric > 0)) {
							sb.append(",获得了");
							if (bean.add_jifen > 0) {
								sb.append(bean.add_jifen + Constant.TypeLable.jifenName
										+ " ");
							}
							if (bean.add_empiric > 0) {
								sb.append(bean.add_empiric + getString(R.string.experience_unit));
							}
						}

						ViewInject.toast(sb.toString());

						UploadItem item = new UploadItem();
						item.setUserId(bean.userid);
						item.setType(bean.type);
						if (!StringUtils.isNullOrEmpty(bean.replyid)) {
							item.setTaskId(bean.replyid);
						} else {
							item.setTaskId(bean.bbsforumid);
						}
						item.setStatus(2);
						// The success broadcast carries the parsed bean for receivers.
						item.setBean(bean);
						sendUploadBroadcast("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK",
								"com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK_DATA", item);
					} else { // 表明任务没有发布成功
						OLog.log("test", "任务发布失败了");
						if (taskInfo != null) { // 判断任务信息是否为空,不为空需要移除对应的缓存任务信息
							uploadStacks
									.remove(taskInfo.getTaskId() + "_" + taskInfo.getTasktype());
							// This mirrors the offline path in startUploadTask: status 3 is stored
							// and broadcast.
							TaskInfoEntity latestTaskInfo = TaskInfoDB.getInstance(UploadImgService.this).queryObjByTaskId(taskInfo.getTaskId(), taskInfo.getUserId(), taskInfo.getTasktype());
							if (latestTaskInfo != null) {
								OLog.log("test", "更改任务发布状态");
								latestTaskInfo.setTaskStatus(3);
								TaskInfoDB.getInstance(UploadImgService.this).update(latestTaskInfo); // 改变该任务的状态为失败

								UploadItem item = new UploadItem();
								item.setUserId(latestTaskInfo.getUserId());
								item.setType(latestTaskInfo.getTasktype());
								item.setTaskId(latestTaskInfo.getTaskId());
								item.setStatus(3);
								// 发送服务端任务发布广播
								sendUploadBroadcast("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK", "com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK_DATA", item);
							}
						}
					}
					break;
				}
				case 2: { // 发布失败
					OLog.log("test", "任务发布失败了");
					// Same handling as a non-"500" reply: the key is cleared, status 3 is stored
					// and a task broadcast is sent.
					if (taskInfo != null) { // 判断任务信息是否为空,不为空需要移除对应的缓存任务信息
						uploadStacks.remove(taskInfo.getTaskId() + "_" + taskInfo.getTasktype());
						TaskInfoEntity latestTaskInfo = TaskInfoDB.getInstance(UploadImgService.this).queryObjByTaskId(taskInfo.getTaskId(), taskInfo.getUserId(), taskInfo.getTasktype());
						if (latestTaskInfo != null) {
							OLog.log("test", "更改任务发布状态");
							latestTaskInfo.setTaskStatus(3);
							TaskInfoDB.getInstance(UploadImgService.this).update(latestTaskInfo); // 改变该任务的状态为失败

							UploadItem item = new UploadItem();
							item.setUserId(latestTaskInfo.getUserId());
							item.setType(latestTaskInfo.getTasktype());
							item.setTaskId(latestTaskInfo.getTaskId());
							item.setStatus(3);
							// 发送服务端任务发布广播
							sendUploadBroadcast("com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK", "com.ralnevio.gushitongcheng.UploadImgService.ACTION_UPLOAD_TASK_DATA", item);
						}
					}
					break;
				}
				default:
					break;
			}
		}
	}

}
