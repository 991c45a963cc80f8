/*
 * Reads AMap navigation prompts aloud with the iFlytek speech synthesizer. The controller is a
 * lazily created singleton that keeps the Context from the first getInstance call. initSynthesizer
 * must run before anything is spoken, because speak and stop do nothing while the synthesizer is
 * null. Of the navigation callbacks, only onGetNavigationText acts, passing its text to speak.
 * Once a synthesizer exists, release destroys it and drops the instance, so the next getInstance
 * starts over.
 */
package com.ralnevio.gushitongcheng.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviStaticInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.NaviStaticInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

public class TTSController implements AMapNaviListener {
    private static TTSController instance;
    private Context context;
    private SpeechSynthesizer synthesizer;
    private TTSController(Context cxt){
        this.context=cxt;
    }

    /**
     * A context passed after the first call is ignored; the stored one stays until release clears
     * the instance.
     */
    public static TTSController getInstance(Context context) {
        if (instance == null) {
            instance = new TTSController(context);
        }
        return instance;
    }

    /**
     * This callback and the other empty ones exist to satisfy AMapNaviListener; no navigation
     * event other than the prompt text does anything here.
     */
    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int type, String text) {
        // Prompts are dropped silently until initSynthesizer has created the synthesizer.
        speak(text);
    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void onCalculateRouteSuccess() {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] ints) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void onArriveDestination(AMapNaviStaticInfo aMapNaviStaticInfo) {

    }

    @Override
    public void onArriveDestination(NaviStaticInfo naviStaticInfo) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    /**
     * Dereferences synthesizer, so it must run after createSynthesizer; initSynthesizer keeps that
     * order. Each key is set by its string name.
     */
    private void configureParams() {
        //此处代码如有疑问，请查看接口文档。
        synthesizer.setParameter("params", null);
        // 根据合成引擎设置相应参数
        synthesizer.setParameter("engine_type", "cloud");
        // 设置在线合成发音人
        synthesizer.setParameter("voice_name", "xiaoyan");
        // 设置合成语速
        synthesizer.setParameter("speed", "50");
        // 设置合成音调
        synthesizer.setParameter("pitch", "50");
        // 设置合成音量
        synthesizer.setParameter("volume", "50");
        // 设置播放器音频流类型
        synthesizer.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放
        synthesizer.setParameter("request_audio_focus", "true");
        // 设置音频保存格式和路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        synthesizer.setParameter("audio_format", "wav");
        synthesizer.setParameter("tts_audio_path", Environment.getExternalStorageDirectory()+"/msc/tts.wav");
    }

    /**
     * Creates the utility, then the synthesizer with initListener, then applies configureParams.
     * The init outcome is not returned here but reported later to initListener.
     */
    public void initSynthesizer() {
        //1.创建SpeechSynthesizer对象
        SpeechUtility.createUtility(context, "appid=YOUR_IFLYTEK_APP_ID");
        synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
        configureParams();
    }


    /**
     * Assigned while the controller is constructed, so it already exists when initSynthesizer
     * passes it. A code of 0 counts as success; any other code is logged and toasted, and the
     * synthesizer field stays set in both cases.
     */
    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d("TTSController", "InitListener init() code = " + code);
            if (code != 0) {
                Toast.makeText(context,"初始化失败,错误码："+code,Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Each call starts a new utterance with a listener whose callbacks are all empty, so
     * completion and errors are not observed here.
     */
    public void speak(String text){
        if (synthesizer!=null) {
            synthesizer.startSpeaking(text, new SynthesizerListener() {
                @Override
                public void onSpeakBegin() {

                }

                @Override
                public void onBufferProgress(int i, int i1, int i2, String s) {

                }

                @Override
                public void onSpeakPaused() {

                }

                @Override
                public void onSpeakResumed() {

                }

                @Override
                public void onSpeakProgress(int i, int i1, int i2) {

                }

                @Override
                public void onCompleted(SpeechError speechError) {

                }

                @Override
                public void onEvent(int i, int i1, int i2, Bundle bundle) {

                }
            });
        }
    }
    /**
     * Stops current speech but keeps the synthesizer, so speak works again afterwards without
     * another initSynthesizer.
     */
    public void stop(){
        if (synthesizer!=null) {
            synthesizer.stopSpeaking();
        }
    }
    /**
     * The instance is dropped only when a synthesizer exists. A later getInstance returns a fresh
     * controller with no synthesizer until initSynthesizer runs again.
     */
    public void release(){
        if (synthesizer!=null) {
            synthesizer.stopSpeaking();
            synthesizer.destroy();
            instance=null;
        }
    }
}
