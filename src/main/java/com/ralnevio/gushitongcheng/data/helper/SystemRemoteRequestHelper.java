package com.ralnevio.gushitongcheng.data.helper;

import com.ralnevio.gushitongcheng.base.BaseActivity;
import com.ralnevio.gushitongcheng.base.BaseFragment;
import com.ralnevio.gushitongcheng.data.NotificationBean;
import com.ralnevio.gushitongcheng.data.home.AppVersionEntity;

/**
 * Version check, notifications, feedback and reports.
 */
public class SystemRemoteRequestHelper {
    private static final String CHECK_VERSION = "checkversion";
    private static final String NOTIFICATION_LIST = "notificationlist";
    private static final String FEEDBACK = "feedback";
    private static final String REPORT = "report";

    /**
     * 检查新版本; the newer version comes back as AppVersionEntity, 501 means up to date.
     */
    public static void checkVersion(BaseActivity activity, String version) {
        activity.showProgressDialog();
        activity.sendRemoteProto(39169, false, new Param(CHECK_VERSION).add("version", version).getParams(),
                AppVersionEntity.class, true);
    }

    /**
     * 系统通知 of the user ("0" when logged out) of the given type, as a List of NotificationBean.
     */
    public static void getNotification(BaseActivity activity, String userid, String type) {
        activity.showProgressDialog();
        activity.sendRemoteProto(2049, false, new Param(NOTIFICATION_LIST).add("userid", userid).add("type", type).getParams(),
                NotificationBean.class, true);
    }

    public static void getNotification(BaseFragment fragment, String userid, String type) {
        fragment.sendRemoteProto(2049, false, new Param(NOTIFICATION_LIST).add("userid", userid).add("type", type).getParams(),
                NotificationBean.class, true);
    }

    /**
     * 意见反馈
     */
    public static void submitFeedBack(BaseActivity activity, String content, String userid) {
        activity.showProgressDialog();
        activity.sendRemoteProto(39170, new Param(FEEDBACK).add("content", content).add("userid", userid).getParams());
    }

    /**
     * 举报 the item reportId shown on a screen of kind from (ReportFromType), for reason typeId.
     */
    public static void submitReport(BaseActivity activity, int from, String content, String mobile, int typeId, String reportId) {
        activity.showProgressDialog();
        Param param = new Param(REPORT).add("from", from).add("content", content).add("mobile", mobile)
                .add("type_id", typeId).add("report_id", reportId);
        activity.sendRemoteProto(39171, param.getParams());
    }
}
