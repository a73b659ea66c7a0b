/*
 * Records 16 kHz mono 16-bit PCM from the microphone on a background thread. It appends the raw
 * bytes to a file and passes each buffer and its level in dB to one OnRecordListener. The public
 * start, pause, resume, stop and reset calls mostly just change the shared recordStatus field,
 * which the recording thread polls to decide whether to keep data or leave its loop. Elapsed time
 * is summed across pauses. Start failures and loop exceptions are retried with growing delays on a
 * main-thread Handler, and ERROR or DISABLE events are posted to status listeners on the main
 * thread.
 */
package com.calvotec.cms.ai.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import com.blankj.utilcode.util.ToastUtils;
import com.bellalia.common.utils.DcLog;
import com.calvotec.cms.ai.lib.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;

/**
 * 提供录音的流程控制类
 */
public class AudioRecordHandler{
    private static final String TAG = "AudioRecordHandler";
    /**
     * Caps retries in handleRecordError and handleInvalidAudioData. startRecord sets the shared
     * counter back to 0.
     */
    private static final int MAX_RETRY_ATTEMPTS = 5;
    /**
     * Delay before the first retry. Each later retry doubles it.
     */
    private static final long RETRY_DELAY_MS = 3000;
    //采样率,现在能够保证在所有设备上使用的采样率是44100Hz, 但是其他的采样率（22050, 16000, 11025）在一些设备上也可以使用
    public static int sampleRateInHz = 16000;
    //机制音道数目(测试时使用的单声道)
    public static int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    //音频格式
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Inside this class, recordStatus is only set to START, PAUSE, STOP or IDEL. ERROR and DISABLE
     * are only sent to status listeners.
     */
    public enum Status {
        IDEL, // 空闲
        START, // 开始
        PAUSE, // 暂停
        STOP, // 停止
        COMPLETED, // 完成
        ERROR,
        RECORD_FINISH, // 录制完成
        DISABLE // 设备不可用
    }

    private Context mContext;
    private Thread mRecordThread; // 录制的后台线程
    /**
     * Set on the caller's thread and read by the recording thread on every loop pass. STOP or IDEL
     * ends the loop, while PAUSE keeps it reading but drops the data.
     */
    private Status recordStatus = Status.IDEL; // 录制的状态
    /**
     * elapsedRealtime at the start of the current running stretch, or 0 when not running.
     */
    private long startRecordTime; // 开始录制的时间
    /**
     * Milliseconds gathered over finished stretches. The live stretch is added only when asked
     * for.
     */
    private long duration; // 持续的时间
    private OnRecordListener mOnRecordListener;
    private String filePath; // 录制内容的保存路径
    public String recordId;
    /**
     * Append-mode stream to filePath. The recording thread opens it if none is open, stopRecord
     * closes it and sets it to null, and changeFilePath swaps it.
     */
    private FileOutputStream dos;
    /**
     * Minimum buffer size in bytes. It serves both as the AudioRecord buffer size and as the size
     * of each read.
     */
    private int recordBufSize;
    private PowerManager.WakeLock wakeLock;
    private AudioManager audioManager;
    /**
     * elapsedRealtime of the first failed read in the current run of failures, or -1 after a
     * successful read.
     */
    private long readErrorTime;
    private PowerManager powerManager;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Being a set, it stores a listener added twice only once.
     */
    private HashSet<OnRecordStatusListener> recordStatusListeners = new HashSet<>(); // 状态监听器
    private int currentRetryCount = 0;
    private boolean ingroeAudioData = false; // 是否忽略录音

    private static final String LOG_RECORD_ERROR = "录音错误 record error";

    public AudioRecordHandler(Context context, String savePath) {
        this.mContext = context;
        this.filePath = savePath;
        this.powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The static audio settings are read here once. getMinBufferSize returns ERROR_BAD_VALUE
        // for settings the device rejects, and performPreChecks then refuses to record.
        recordBufSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
    }

    //**********************************************************
    // Base Interface
    //***************************
    public interface OnRecordListener{
        /**
         * During recording this runs on the recording thread. It gets the reused read buffer, the
         * level cut to an int, and the count of valid bytes in fileLen. stopRecord calls it with
         * (null, 0, -1) to mark the end.
         */
        void onDataChanged(byte[] data, int db, long fileLen);
    }

    public void setOnRecordListener(OnRecordListener l) {
        this.mOnRecordListener = l;
    }

    /**
     * 开始录制
     * @param itsEnable 是否启用录制
     */
    public void startRecord(boolean itsEnable) {
        // A thread that is running or paused is left alone. Only after stop or reset, or before
        // the first start, can a new thread begin.
        if (mRecordThread != null && recordStatus != Status.IDEL && recordStatus != Status.STOP) {
            return;
        }

        // If a check fails, status listeners get DISABLE and nothing starts.
        if (!performPreChecks()) {
            notifyRecordStatusChanged(Status.DISABLE);
            return;
        }

        // 使用安全的方式获取 WakeLock
        acquireWakeLockSafely();

        // A fresh start gives the retry logic its full number of attempts.
        currentRetryCount = 0;
        startRecordInternal(itsEnable);
    }

    /**
     * Checks run in order: permission, audio device, then buffer size. The first failure shows a
     * toast and ends the checks.
     */
    private boolean performPreChecks() {
        if (!checkRecordPermission()) {
            DcLog.e(TAG, "No record permission");
            ToastUtils.showLong(R.string.no_audio_permission);
            return false;
        }

        if (!AudioUtils.checkAudioDevice(mContext)) {
            DcLog.e(TAG, "Audio device check failed");
            ToastUtils.showLong(R.string.record_audio_fail);
            return false;
        }

        if (!checkAudioRecordInitialization()) {
            DcLog.e(TAG, "AudioRecord initialization failed");
            ToastUtils.showLong(R.string.record_audio_fail);
            return false;
        }

        logRecordingState();
        return true;
    }

    private boolean checkRecordPermission() {
        return mContext.checkPermission(Manifest.permission.RECORD_AUDIO,
                android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkAudioRecordInitialization() {
        // Only ERROR_BAD_VALUE counts as a failure here.
        if (recordBufSize == AudioRecord.ERROR_BAD_VALUE) {
            DcLog.e(TAG, "Invalid audio parameters");
            return false;
        }
        return true;
    }

    private void logRecordingState() {
        DcLog.d(TAG, "Recording state: " + recordStatus);
        DcLog.d(TAG, "Sample rate: " + sampleRateInHz);
        DcLog.d(TAG, "Channel config: " + channelConfig);
        DcLog.d(TAG, "Audio format: " + audioFormat);
        DcLog.d(TAG, "Buffer size: " + recordBufSize);
    }

    private void startRecordInternal(boolean itsEnable) {
        // A new AudioRecord is built for each start and each retry, and the thread that uses it
        // releases it.
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC,
                sampleRateInHz, channelConfig, audioFormat, recordBufSize);

        // If the recorder cannot initialise, listeners get ERROR and no retry is made.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            releaseWakeLock();
            notifyRecordStatusChanged(Status.ERROR);
            return;
        }

        // START is set before the thread starts so the loop condition holds on its first check.
        recordStatus = Status.START;
        mRecordThread = new Thread() {
            @Override
            public void run() {
                // Clears any read-error timer left from an earlier run.
                readErrorTime = -1;
                try {
                    record.startRecording();

                    // A recorder that did not reach RECORDSTATE_RECORDING goes to the retry logic.
                    // The finally block still stops and releases it.
                    if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                        handleRecordError(itsEnable, "Failed to start recording");
                        return;
                    }

                    startRecordTime = SystemClock.elapsedRealtime();
                    byte[] buffer = new byte[recordBufSize];

                    // A stream is opened only when none is open, so a retry keeps the current one.
                    // Append mode adds to any bytes already in the file.
                    if (dos == null) {
                        File file = new File(filePath);
                        try {
                            file.getParentFile().mkdirs();
                            dos = new FileOutputStream(file, true);
                        } catch (FileNotFoundException e) {
                            DcLog.e(TAG, "Failed to create output stream: " + e.getMessage());
                            notifyRecordStatusChanged(Status.ERROR);
                            return;
                        }
                    }

                    // Under PAUSE the loop keeps reading so the device stays open, but the check
                    // below drops the data.
                    while (recordStatus != Status.STOP && recordStatus != Status.IDEL) {
                        int read = record.read(buffer, 0, buffer.length);
                        if (read > 0) {
                            readErrorTime = -1;
                            // Only data read in START is written and reported, and ingroeAudioData
                            // also holds it back.
                            if (recordStatus == Status.START && !ingroeAudioData) {
                                processAudioData(buffer, read, itsEnable);
                                if (isSilentData(buffer, read)) {
                                    DcLog.w(TAG, "Silent audio data detected");
                                }
                            }
                        } else {
                            // A successful read resets the timer, so only an unbroken run of
                            // failures longer than 3000 ms ends recording. Shorter gaps are tried
                            // again on the next pass.
                            handleReadError(read);
                            if (SystemClock.elapsedRealtime() - readErrorTime > 3000) {
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown during start or the loop goes to the same retry path as
                    // a failed start.
                    DcLog.e(TAG, "Recording failed: " + e.getMessage());
                    handleRecordError(itsEnable, e.getMessage());
                } finally {
                    // Runs on every way out, so each AudioRecord is stopped and released once.
                    // stop has its own catch so release still runs if it throws.
                    if (record != null) {
                        try {
                            record.stop();
                        } catch (Exception e) {
                            DcLog.e(TAG, "Error stopping record: " + e.getMessage());
                        }
                        record.release();
                    }
                }
            }
        };

        mRecordThread.start();
    }

    /**
     * Writes before measuring and notifying, so the listener only sees data already written. A
     * write IOException skips the listener for that buffer.
     */
    private void processAudioData(byte[] buffer, int length, boolean itsEnable) {
        try {
            if (dos != null) {
                dos.write(buffer, 0, length);
            }
            double db = calculateVolume(buffer, length);
            if (mOnRecordListener != null) {
                mOnRecordListener.onDataChanged(buffer, (int) db, length);
            }
        } catch (IOException e) {
            DcLog.e(TAG, "Error processing audio data: " + e.getMessage());
        }
    }

    /**
     * Counts zero bytes, not samples. Data passes only if under 80% of bytes are zero and the
     * longest zero run is under 10% of the length. For 640 bytes, that allows at most 63 zero
     * bytes in a row.
     */
    private boolean checkDataContinuity(byte[] buffer, int length) {
        // 检查音频数据的连续性
        int zeroCount = 0;
        int consecutiveZeros = 0;
        int maxConsecutiveZeros = 0;

        for (int i = 0; i < length; i++) {
            if (buffer[i] == 0) {
                zeroCount++;
                consecutiveZeros++;
                maxConsecutiveZeros = Math.max(maxConsecutiveZeros, consecutiveZeros);
            } else {
                consecutiveZeros = 0;
            }
        }

        // 如果零值过多或有连续的零值块，认为数据有问题
        return zeroCount < length * 0.8 && maxConsecutiveZeros < length * 0.1;
    }

    /**
     * If still in START, it restarts 100 ms later through stopRecord and then startRecord(false).
     * After MAX_RETRY_ATTEMPTS tries it reports ERROR instead.
     */
    private void handleInvalidAudioData() {
        if (currentRetryCount < MAX_RETRY_ATTEMPTS) {
            currentRetryCount++;
            DcLog.w(TAG, "Retrying audio recording due to invalid data, attempt: " + currentRetryCount);
            // 延迟后重试录制
            handler.postDelayed(() -> {
                if (recordStatus == Status.START) {
                    stopRecord(); // 停止当前录制
                    startRecord(false); // 重新开始录制
                }
            }, 100); // 短暂延迟后重试
        } else {
            DcLog.e(TAG, "Max retry attempts reached for invalid audio data");
            notifyRecordStatusChanged(Status.ERROR);
        }
    }

    /**
     * Decodes 16-bit little-endian samples, skips zero samples, and returns 20·log10 of the RMS of
     * the rest. For example, samples 1000 and -1000 give RMS 1000, which is 60 dB.
     */
    private double calculateVolume(byte[] buffer, int length) {
        // 先计算录音音量
        double sum = 0;
        int count = 0;
        for (int i = 0; i < length / 2; i++) {
            // The low byte is masked to stop sign extension, and the high byte keeps its sign, so
            // bytes 0x00, 0x80 give -32768.
            short value = (short) ((buffer[i * 2] & 0xff) | (buffer[i * 2 + 1] << 8));
            if (Math.abs(value) > 0) {
                sum += value * value;
                count++;
            }
        }

        // With no non-zero samples, sum/count would be 0/0, so -100 stands for silence.
        if (count == 0) return -100.0;

        double amplitude = Math.sqrt(sum / count);
        return 20.0 * Math.log10(amplitude);
    }

    /**
     * Counts zero bytes. Over 90% means silent, so 640 bytes need at least 577 zeros.
     */
    private boolean isSilentData(byte[] buffer, int length) {
        // 检查是否是静音数据
        int silentCount = 0;
        for (int i = 0; i < length; i++) {
            if (buffer[i] == 0) silentCount++;
        }
        return silentCount > (length * 0.9); // 90%以上都是静音
    }

    private void handleReadError(int errorCode) {
        // Only the first failure in a run sets the timer. The loop sets it back to -1 on the next
        // good read.
        if (readErrorTime == -1) {
            readErrorTime = SystemClock.elapsedRealtime();
        }
        // ERROR is sent once errors have persisted for more than 3 s; the read loop then ends.
        if (SystemClock.elapsedRealtime() - readErrorTime > 3000) {
            notifyRecordStatusChanged(Status.ERROR);
            DcLog.e(TAG, "AudioRecord read error: " + getReadErrorDescription(errorCode));
        }
    }

    /**
     * Maps AudioRecord's error codes to log text. Any other value, such as 0 bytes read, is shown
     * as a number.
     */
    private String getReadErrorDescription(int errorCode) {
        switch (errorCode) {
            case AudioRecord.ERROR:
                return "Unknown error";
            case AudioRecord.ERROR_BAD_VALUE:
                return "Bad value";
            case AudioRecord.ERROR_INVALID_OPERATION:
                return "Invalid operation";
            case AudioRecord.ERROR_DEAD_OBJECT:
                return "Dead object";
            default:
                return "Error code: " + errorCode;
        }
    }

    /**
     * Counts the failure first. With MAX_RETRY_ATTEMPTS at 5, failures 1 to 4 schedule retries and
     * the fifth reports ERROR. The audio device is checked before the wait and again after it.
     */
    private void handleRecordError(boolean itsEnable, String errorMsg) {
        DcLog.e(TAG, "Recording error occurred: " + errorMsg + ", attempt: " + (currentRetryCount + 1));

        currentRetryCount++;
        if (currentRetryCount < MAX_RETRY_ATTEMPTS) {
            if (!AudioUtils.checkAudioDevice(mContext)) {
                DcLog.e(TAG, "Audio device check failed, stopping retry");
                releaseWakeLock();
                notifyRecordStatusChanged(Status.ERROR);
                return;
            }

            // Retry 1 waits 3000 ms, 2 waits 6000, 3 waits 12000 and 4 waits 24000, so the 30000
            // ms cap is not reached.
            long delay = calculateRetryDelay(currentRetryCount);
            DcLog.d(TAG, "Retrying recording in " + delay + "ms");

            // The retry calls startRecordInternal rather than startRecord, so the counter and
            // pre-checks are not reset. A stop or reset during the wait cancels it.
            handler.postDelayed(() -> {
                if (recordStatus != Status.STOP && recordStatus != Status.IDEL) {
                    if (AudioUtils.checkAudioDevice(mContext)) {
                        // 递归调用，确保重试逻辑的完整性
                        startRecordInternal(itsEnable);
                    } else {
                        releaseWakeLock();
                        notifyRecordStatusChanged(Status.ERROR);
                    }
                } else {
                    releaseWakeLock();
                }
            }, delay);
        } else {
            releaseWakeLock();
            notifyRecordStatusChanged(Status.ERROR);
        }
    }

    // 计算重试延迟时间
    private long calculateRetryDelay(int retryCount) {
        // 指数退避: 3s, 6s, 12s...
        return Math.min(RETRY_DELAY_MS * (1L << (retryCount - 1)), 30000);
    }

    /**
     * Rejects data whose level is outside -60 to 0 dB, data that is mostly zero bytes, and data
     * where no more than 10% of samples go above 100 in size. 640 bytes hold 320 samples, so at
     * least 33 must go above 100.
     */
    private boolean isAudioDataValid(byte[] buffer, int length, double db) {
        // 1. 检查音量范围
        if (db < -60 || db > 0) { // 调整音量阈值
            return false;
        }

        // 2. 检查是否全部是静音数据
        if (isSilentData(buffer, length)) {
            return false;
        }

        // 3. 检查音频波形的连续性和变化
        int maxAmplitude = 0;
        int sampleCount = 0;
        for (int i = 0; i < length / 2; i++) {
            short amplitude = (short) ((buffer[i * 2] & 0xff) | (buffer[i * 2 + 1] << 8));
            maxAmplitude = Math.max(maxAmplitude, Math.abs(amplitude));
            if (Math.abs(amplitude) > 100) { // 非静音样本
                sampleCount++;
            }
        }

        // 记录有效性判断日志
        DcLog.d(TAG, "Max amplitude: " + maxAmplitude + ", Valid samples: " + sampleCount);

        // 4. 检查是否有足够的波形变化，超过10%的样本有声音
        return sampleCount > length / 2 * 0.1;
    }
    /**
     * Adds the running stretch to duration before clearing startRecordTime, so no time is lost.
     * STOP makes the recording thread leave its loop on its next pass. The stream is closed here
     * on the caller's thread, then listeners get the end marker.
     */
    public void stopRecord() {
        if(wakeLock != null && wakeLock.isHeld()){
            wakeLock.release();
        }
        updateDuration();
        startRecordTime = 0;
        recordStatus = Status.STOP;
        // 关闭流
        if (dos != null) {
            try {
                dos.flush();
                dos.close();
            } catch (IOException e) {
                // ignore
            }
            dos = null;
        }
        if (mOnRecordListener != null) {
            mOnRecordListener.onDataChanged(null, 0, -1);
        }
    }

    /**
     * Keeps the same time records as stopRecord, but the stream and thread stay open. Data is
     * dropped until resumeRecord sets START again.
     */
    public void pauseRecord() {
        if(wakeLock != null && wakeLock.isHeld()){
            wakeLock.release();
        }
        updateDuration();
        startRecordTime = 0;
        recordStatus = Status.PAUSE;
    }

    /**
     * Starts a new timing stretch. Only when no thread has ever been made does it start one
     * through startRecord. Otherwise the running loop sees START on its next read.
     */
    public void resumeRecord() {
        if(wakeLock != null && !wakeLock.isHeld()){
            wakeLock.acquire();
        }
        startRecordTime = SystemClock.elapsedRealtime();
        recordStatus = Status.START;

        if (mRecordThread == null) {
            startRecord(false);
        }
    }

    /**
     * IDEL also ends the recording loop. Unlike stopRecord, this leaves the file stream open and
     * sends no end marker.
     */
    public void reset() {
        recordStatus = Status.IDEL;
        duration = 0;
        startRecordTime = 0;
    }

    public Status getRecordStatus() {
        return recordStatus;
    }

    /**
     * Adds time only while a stretch is running, so calling pause or stop twice does not count it
     * twice.
     */
    private void updateDuration() {
        if (startRecordTime > 0) {
            duration += SystemClock.elapsedRealtime() - startRecordTime;
        }
    }

    public void setDuration(long duration) {
        // Cuts to whole seconds, so 12345 ms becomes 12000 ms.
        this.duration = (duration / 1000) * 1000;
    }

    public long getRecordDuration() {
        // Includes the live stretch, so 5000 ms stored plus 2000 ms since resume gives 7000.
        if (startRecordTime > 0) {
            return duration + SystemClock.elapsedRealtime() - startRecordTime;
        }
        return duration;
    }

    public void changeFilePath(String newFilePath){
        DcLog.d(TAG, "changeFilePath: " +  newFilePath);
        String lastPath = filePath;
        filePath = newFilePath;
        // While recording or paused, the new file is opened before the old stream is closed, so
        // dos is never empty in between. When stopped or idle only filePath changes, and the next
        // start opens it.
        if (recordStatus != Status.STOP && recordStatus != Status.IDEL) {
            FileOutputStream last = dos;
            File file = new File(filePath);
            try {
                // If opening fails, dos keeps the old stream and recording continues into the old file.
                dos = new FileOutputStream(file, true);
            } catch (FileNotFoundException e) {
                DcLog.e(TAG, "Failed to open new output file: " + e.getMessage());
                filePath = lastPath;
                return;
            }
            if(last != null){
                try {
                    last.flush();
                    last.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    //**********************************************************
    // 添加录制状态改变的监听
    //***************************

    public interface OnRecordStatusListener {
        void onRecordStatusChanged(Status status);
    }

    public void addRecordStatusListener(OnRecordStatusListener l) {
        recordStatusListeners.add(l);
    }

    public void removeRecordStatusListener(OnRecordStatusListener l) {
        recordStatusListeners.remove(l);
    }

    /**
     * Posts to the main looper, so listeners run on the main thread after the caller returns, even
     * when the recording thread reports.
     */
    private void notifyRecordStatusChanged(final Status newStatus) {
        handler.post(() -> {
            for (OnRecordStatusListener l : recordStatusListeners) {
                l.onRecordStatusChanged(newStatus);
            }
        });
    }

    //**********************************************************
    // 相关辅助工具
    //***************************
    public String getFilePath() {
        return filePath;
    }

    /**
     * Acquires only a lock that exists and is not already held. The timeout is 14,400,000 ms. Any
     * exception is logged and recording goes on.
     */
    private void acquireWakeLockSafely() {
        try {
            if (wakeLock != null && !wakeLock.isHeld()) {
                // 使用4小时超时，防止长时间无响应情况下的资源浪费
                final long WAKELOCK_TIMEOUT = 4 * 60 * 60 * 1000;
                wakeLock.acquire(WAKELOCK_TIMEOUT);
                DcLog.d(TAG, "WakeLock acquired with timeout: " + WAKELOCK_TIMEOUT + "ms");
            }
        } catch (Exception e) {
            DcLog.e(TAG, "Failed to acquire WakeLock: " + e.getMessage());
        }
    }

    /**
     * Release errors are logged instead of thrown, so the error and cleanup paths that call this
     * keep going.
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            try {
                wakeLock.release();
                wakeLock = null;
                DcLog.d(TAG, "WakeLock released");
            } catch (Exception e) {
                DcLog.e(TAG, "Error releasing WakeLock: " + e.getMessage());
            }
        }
    }

    /**
     * Removing all handler callbacks drops pending retries, so none restarts recording after
     * release. It also drops status posts not yet delivered.
     */
    public void release() {
        stopRecord();
        releaseWakeLock();
        recordStatusListeners.clear();
        mOnRecordListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            releaseWakeLock();
        } finally {
            super.finalize();
        }
    }
}
