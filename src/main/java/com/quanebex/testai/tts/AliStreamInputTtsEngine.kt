/*
 * Feeds streamed text into a native stream-input speech synthesis session and plays the PCM audio
 * it returns through AudioPlayer. startTts creates a handler thread and starts the native session
 * on an executor. The session callback sets started on SYNTHESIS_STARTED and passes audio chunks
 * to the player. sendStreamInputTts posts text to the handler thread, which queues it and polls
 * every 500 ms until started is true, then sends it sentence by sentence with 500 ms pauses.
 * stopTts tears down the thread, player and session. The initializing and prepareStop flags
 * postpone a stop that arrives while the session is still starting.
 */
package com.quanebex.testai.tts

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.SystemClock
import android.util.Log
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeStreamInputTtsCallback
import com.alibaba.idst.nui.NativeNui
import com.bellalia.common.utils.DcLog
import com.calvotec.cms.ai.chat.bean.StreamTTSConfig
import com.calvotec.cms.ai.note.player.AudioPlayer
import com.calvotec.cms.ai.note.player.AudioPlayerCallback
import com.calvotec.cms.ai.service.tts.ITtsEngine
import com.calvotec.cms.ai.utils.ExecutorUtils
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * 阿里云NUI语音合成（流式输入版）
 */
class AliStreamInputTtsEngine(val config: StreamTTSConfig) : ITtsEngine {

    internal val TAG = "AiliStreamInputTts"
    /**
     * Only the SYNTHESIS_STARTED callback sets this true. Completion, task failure, a failed start
     * and stopTts set it false, and the handler checks it before every send, so clearing it halts
     * text output mid-queue.
     */
    var started: AtomicBoolean = AtomicBoolean(false)
    /**
     * Set when stopTts is called during initialization; the start task checks it after the native
     * start returns and then runs the postponed stopTts.
     */
    private val prepareStop = AtomicBoolean(false)
    /**
     * True from startTts until the native start call returns; it blocks a second start and makes
     * stopTts defer.
     */
    private val initializing = AtomicBoolean(false)
    internal var curTaskId = ""

    private companion object {

        const val MSG_PROCESS_TEXT = 1

        const val MSG_STOP = 2

        const val MSG_CHECK_QUEUE = 3

        /**
         * Retry interval while the queue waits for the session to reach the started state.
         */
        private const val CHECK_QUEUE_DELAY = 500L

        const val MSG_STOP_STREAM = 4

        /**
         * Delay between the last text marked as over and the request to end the native stream.
         */
        private const val STOP_STREAM_DELAY = 500L
    }

    private var stream_input_tts_instance = NativeNui(Constants.ModeType.MODE_STREAM_INPUT_TTS)
    private var ttsEventCallback: ITtsEngine.OnTtsEventCallback? = null
    private var ttsHandlerThread: HandlerThread? = null
    private var ttsHandler: Handler? = null
    /**
     * Empty means no active session. A non-empty value makes startTts with a different id stop
     * first, makes sendStreamInputTts drop text for other ids, and lets audio data reach the
     * player.
     */
    internal var currentPlaySessionId = ""
    /**
     * elapsedRealtime of the last stopTts; startTts compares it against a 2000 ms window before
     * starting the native session.
     */
    private var stopTimestamp = AtomicLong(0)
    /**
     * Offered, polled and cleared only inside TtsHandler, so all queue work runs on the handler
     * thread.
     */
    private val textQueue = LinkedBlockingQueue<TextData>()

    /**
     * isOver marks the final piece of a session's text; it only ends the stream when the queue is
     * empty after that piece.
     */
    private data class TextData(val text: String, val isOver: Boolean)

    /**
     * Builds the connection ticket JSON from the app key, the token and the gateway address; a
     * JSONException is caught and logged, so the method still returns.
     */
    private fun genTicket(): String {
        var ticket = ""
        try {
            val object_ticket = JSONObject()
            object_ticket.put("app_key", config.appKey)
            object_ticket.put("token", config.token)
            object_ticket.put("url", "wss://nls-gateway-cn-beijing.aliyuncs.com/ws/v1")
            ticket = object_ticket.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i(TAG, "user ticket:$ticket")
        return ticket
    }

    /**
     * Voice falls back to config.role when ttsUeConfig.voice is null or empty, e.g. voice "" with
     * role "x" sends "x"; audio is requested as pcm at the configured sample rate, volume, speech
     * rate and pitch rate.
     */
    private fun genParameters(): String {
        var parameters = ""
        try {
            val ttsConfig = config.ttsUeConfig
            val object_params = JSONObject()
            object_params.put("enable_subtitle", true)
            object_params.put("voice", if (ttsConfig.voice.isNullOrEmpty()) config.role else ttsConfig.voice)
            object_params.put("format", "pcm")
            object_params.put("sample_rate", ttsConfig.sampleRate)
            object_params.put("volume", ttsConfig.volume)
            object_params.put("speech_rate", ttsConfig.speechRate)
            object_params.put("pitch_rate", ttsConfig.pitchRate)
            parameters = object_params.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.i(TAG, "user parameters:$parameters")
        return parameters
    }

    /**
     * Relays the player's start and end to the listener, tagged with the session id current at
     * that moment.
     */
    internal val mAudioTrack =
        AudioPlayer(object : AudioPlayerCallback {
            override fun playStart() {
                ttsEventCallback?.onTtsPlay(currentPlaySessionId)
            }

            override fun playOver() {
                ttsEventCallback?.onTtsPlayOver(currentPlaySessionId)
            }

            override fun playSoundLevel(level: Int) {

            }
        })

    /**
     * Returns 0 once the start is scheduled, not when synthesis begins. Example: with "A" playing,
     * startTts("B") calls stopTts, which clears the id, returns -1 and retries "B" after 300 ms on
     * the executor.
     */
    override fun startTts(sessionId: String): Int {
        Log.d(TAG, "1、startTts sessionId:$sessionId, \t currentPlaySessionId: $currentPlaySessionId")
        if (currentPlaySessionId.isNotEmpty() && sessionId != currentPlaySessionId ) {
            stopTts()
            ExecutorUtils.execute {
                Thread.sleep(300)
                startTts(sessionId)
            }
            return -1
        }
        Log.d(TAG, "2、startTts sessionId:$sessionId, \t currentPlaySessionId: $currentPlaySessionId \t started: ${started.get()} \t initializing: ${initializing.get()}")

        // A repeated call while a session is starting or running is refused with -1.
        if (started.get() || initializing.get()) {
            return -1
        }
        initializing.set(true)
        currentPlaySessionId = sessionId
        Log.d(TAG, "3、startTts sessionId:$sessionId, \t currentPlaySessionId: $currentPlaySessionId")
        // Each start gets a fresh handler thread; stopTts quits it and drops the reference.
        ttsHandlerThread = HandlerThread("TtsThread").apply { start() }
        ttsHandler = ttsHandlerThread?.let { TtsHandler(it) }
        ExecutorUtils.execute {
            val currentTime = SystemClock.elapsedRealtime()
            if (currentTime - stopTimestamp.get() < 2000) {
                Thread.sleep(currentTime - stopTimestamp.get())
            }
            val ret = stream_input_tts_instance.startStreamInputTts(
                object : INativeStreamInputTtsCallback {

                    override fun onStreamInputTtsEventCallback(
                        event: INativeStreamInputTtsCallback.StreamInputTtsEvent,
                        task_id: String,
                        session_id: String,
                        ret_code: Int,
                        error_msg: String,
                        timestamp: String,
                        all_response: String
                    ) {
                        Log.i(
                            TAG,
                            "stream input tts event($event) session id($session_id) task id($task_id) retCode($ret_code) timestamp($timestamp) errMsg($error_msg)"
                        )
                        // Text posted before this point waits in the queue, because processQueue
                        // only sends once started is true.
                        if (event == INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SYNTHESIS_STARTED) {
                            Log.i(TAG, "STREAM_INPUT_TTS_EVENT_SYNTHESIS_STARTED")
                            curTaskId = task_id
                            mAudioTrack.play()
                            ttsEventCallback?.onTtsPlay(currentPlaySessionId)
                            started.set(true)
                            Log.i(TAG, "start play")
                        } else if (event == INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SENTENCE_SYNTHESIS) {
                            // 增量音频
                            // onStreamInputTtsDataCallback 方法数据
                            Log.i(TAG, "STREAM_INPUT_TTS_EVENT_SENTENCE_SYNTHESIS:$timestamp")
                        } else if (event == INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SYNTHESIS_COMPLETE
                            || event == INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_TASK_FAILED
                        ) {
                            // Clearing started stops the handler loop; isFinishSend(true) tells
                            // the player no more data follows. Only failure reports play over
                            // here; normal completion relies on the player's playOver callback.
                            started.set(false)
                            Log.i(TAG, "play end")
                            mAudioTrack.isFinishSend(true)
                            if (event == INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_TASK_FAILED) {
                                val error = "error_code($ret_code) error_message($error_msg)"
                                Log.e(TAG, "STREAM_INPUT_TTS_EVENT_TASK_FAILED: $error")
                                ttsEventCallback?.onTtsPlayOver(currentPlaySessionId)
                            }
                        } else if (event == INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SENTENCE_BEGIN) {
                            Log.i(TAG, "STREAM_INPUT_TTS_EVENT_SENTENCE_BEGIN:$all_response")
                        } else if (event == INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SENTENCE_END) {
                            Log.i(TAG, "STREAM_INPUT_TTS_EVENT_SENTENCE_END:$all_response")
                        }
                    }

                    // Empty chunks are skipped, and audio arriving after stopTts has cleared the
                    // session id never reaches the player.
                    override fun onStreamInputTtsDataCallback(data: ByteArray) {
                        if (data.isNotEmpty()) {
                            if (currentPlaySessionId.isNotEmpty()) {
                                mAudioTrack.setAudioData(data)
                            }
                        }
                    }
                },
                genTicket(),
                genParameters(),
                "",
                Constants.LogLevel.toInt(Constants.LogLevel.LOG_LEVEL_VERBOSE),
                true
            )
            // A non-zero result means the native start failed; the listener is told playback is
            // over so it does not wait.
            if (ret != 0) {
                Log.i(TAG, "start tts failed $ret")
                started.set(false)
                ttsEventCallback?.onTtsPlayOver(currentPlaySessionId)
            }
            // initializing must be cleared before the prepareStop check, otherwise the postponed
            // stopTts would see initializing and defer again.
            initializing.set(false)
            if (prepareStop.get()) {
                stopTts()
            }
        }
        return 0
    }

    /**
     * started is captured before it is cleared so the native stop runs only for a session that
     * actually reached synthesis; the native call runs on the executor.
     */
    override fun stopTts() {

        if (initializing.get()) {
            prepareStop.set(true)
            return
        }
        val cacheStarted = started.get()
        stopTimestamp.set(SystemClock.elapsedRealtime())
        started.set(false)
        // MSG_STOP clears pending messages and the text queue on the handler thread. quitSafely
        // lets it run before the looper ends.
        ttsHandler?.sendEmptyMessage(MSG_STOP)
        ttsHandler = null
        ttsHandlerThread?.quitSafely()
        ttsHandlerThread = null
        // The listener receives the old session id before it is cleared.
        ttsEventCallback?.onTtsPlayOver(currentPlaySessionId)
        currentPlaySessionId  = ""
        mAudioTrack.stop()
        prepareStop.set(false)
        ExecutorUtils.execute {
            if (cacheStarted) {
                try {
                    stream_input_tts_instance.stopStreamInputTts()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun release() {
        stream_input_tts_instance.release()
    }

    /**
     * Text is dropped if the session id differs, the text is empty or no handler exists (before
     * start or after stop). An empty text with over set is therefore dropped too, so it schedules
     * no stream end.
     */
    override fun sendStreamInputTts(text: String, sessionId: String, over: Boolean) {
        // 验证sessionId是否当前活跃的
        Log.d(TAG, "sendStreamInputTts:$text, \t currentPlaySessionId: $currentPlaySessionId")
        if (sessionId != currentPlaySessionId) {
            return
        }
        if (!text.isNullOrEmpty()) {
            ttsHandler?.let { handler ->
                val message = Message.obtain()
                message.what = MSG_PROCESS_TEXT
                message.obj = TextData(text, over)
                handler.sendMessage(message)
            }
            Log.i(TAG, "sendStreamInputTts----------------------")
        }
    }

    /**
     * Stops playback and requests first; the native instance is released afterwards on the
     * executor.
     */
    override fun destroy() {
        stopTts() // 停止正在播放和请求
        ExecutorUtils.execute {
            release() // 再释放NUI单元实例
        }
    }

    override fun isStarted(): Boolean {
        return started.get()
    }

    override fun setTtsEventCallback(callback: ITtsEngine.OnTtsEventCallback) {
        this.ttsEventCallback = callback
    }

    /**
     * Ends the native stream only while synthesis is running, unlike MSG_STOP_STREAM, which calls
     * it unconditionally.
     */
    override fun stopStreamInputTts() {
        if (started.get()) {
            stream_input_tts_instance.stopStreamInputTts()
        }
    }

    /**
     * Runs on the per-session handler thread. processText sleeps on this thread, so later
     * messages, including MSG_STOP, wait until the current text has been sent.
     */
    private inner class TtsHandler(handlerThread: HandlerThread) : Handler(handlerThread.looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_PROCESS_TEXT -> {
                    val textData = msg.obj as TextData
                    textQueue.offer(textData)
                    processQueue()
                }
                MSG_STOP -> {
                    // Removes pending MSG_CHECK_QUEUE and MSG_STOP_STREAM messages so nothing from
                    // the ended session runs later.
                    removeCallbacksAndMessages(null)
                    textQueue.clear()
                }

                MSG_CHECK_QUEUE -> {
                    if (!textQueue.isEmpty()) {
                        processQueue()
                    }
                }

                MSG_STOP_STREAM -> {
                    stream_input_tts_instance.stopStreamInputTts()
                }
            }
        }

        /**
         * Before started is true it only reschedules itself every 500 ms. Afterwards it drains the
         * queue in order; e.g. queued "a" then "b" with over set sends both and schedules the
         * stream end 500 ms after "b".
         */
        private fun processQueue() {
            if (!started.get()) {
                DcLog.d(TAG, "TtsHandler: no start: ${started.get()}")
                sendEmptyMessageDelayed(MSG_CHECK_QUEUE, CHECK_QUEUE_DELAY)
                return
            }
            while (!textQueue.isEmpty() && started.get()) {
                val textData = textQueue.poll() ?: break
                processText(textData.text)
                DcLog.d(TAG, "TtsHandler: processText: ${textData.text}, over: ${textData.isOver}")
                if (textQueue.isEmpty() && textData.isOver) {
                    sendEmptyMessageDelayed(MSG_STOP_STREAM, STOP_STREAM_DELAY)
                }
            }
            if (!textQueue.isEmpty() && started.get()) {
                sendEmptyMessageDelayed(MSG_CHECK_QUEUE, CHECK_QUEUE_DELAY)
            }
        }

        /**
         * Removes newlines, '#' and '*', splits on 。？！ (which drops those marks) and skips blank
         * pieces. "你好。\n**好**！" sends "你好" and then "好", each followed by a 500 ms pause.
         */
        private fun processText(text: String) {
            if (!started.get()) return

            val cleaned = text.replace("\n", "")
                .replace("#", "")
                .replace("*", "")

            val sentences = cleaned.split(Regex("[。？！]")).filter { it.trim().isNotEmpty() }
            for (sentence in sentences) {
                if (!started.get()) break
                // Long sentences go out in 50-character slices; a 120-character sentence is sent
                // as 0–50, 50–100 and 100–120, with started checked before each slice.
                if (sentence.length > 50) {
                    for (i in sentence.indices step 50) {
                        if (!started.get()) break
                        val end = minOf(i + 50, sentence.length)
                        val substring = sentence.substring(i, end)
                        stream_input_tts_instance.sendStreamInputTts(substring)
                        try {
                            Thread.sleep(500)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    stream_input_tts_instance.sendStreamInputTts(sentence)
                    try {
                        Thread.sleep(500)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
