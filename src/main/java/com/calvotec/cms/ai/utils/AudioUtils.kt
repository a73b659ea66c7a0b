/*
 * Offers two static checks on the device's audio state through AudioManager. isMicrophoneInUse
 * walks a chain of conditions and returns true at the first one that suggests the microphone is
 * busy. checkAudioDevice returns true only when the microphone is not muted and neither a
 * Bluetooth SCO link nor a wired headset is on.
 */
package com.calvotec.cms.ai.utils

import android.content.Context
import android.media.AudioManager
import android.os.Build

class AudioUtils {
    companion object {

        /**
         * 检查麦克风是否被占用
         */
        @JvmStatic
        fun isMicrophoneInUse(context: Context): Boolean {
            return try {
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                if (audioManager == null) {
                    false // 无法获取接口
                } else if (audioManager.isBluetoothScoOn) {
                    true // 使用蓝牙设备，麦克风可能被占用
                } else if (audioManager.isWiredHeadsetOn) {
                    true // 使用有线耳机，麦克风可能被占用
                } else if (audioManager.mode == AudioManager.MODE_IN_COMMUNICATION ||
                           audioManager.mode == AudioManager.MODE_IN_CALL) {
                    true // 通信模式或拨号模式，麦克风被占用
                } else {
                    // 尝试快速检测音频音源是否可用
                    val req = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    // Focus is requested transiently with no listener, and when granted it is
                    // abandoned at once, so the check leaves no focus held.
                    if (req != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                        true // 无法获得音频焦点，麦克风可能被占用
                    } else {
                        audioManager.abandonAudioFocus(null)
                        // 检查是否存在输入设备
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // On API 23 and up the answer is true only when no input device is
                            // listed; below that the method returns false.
                            val devices = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS)
                            val hasMicrophone = devices.isNotEmpty()
                            !hasMicrophone
                        } else {
                            false // 低版本API，假设音频设备可用
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception thrown by the checks, including a failed cast, yields true.
                true // 出现异常，保守处理
            }
        }

        /**
         * 检查音频设备状态
         */
        @JvmStatic
        fun checkAudioDevice(context: Context): Boolean {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            return if (audioManager == null) {
                false
            } else if (audioManager.isMicrophoneMute) {
                false // 麦克风被静音
            } else if (!audioManager.isBluetoothScoOn && !audioManager.isWiredHeadsetOn) {
                // Reached only with a non-null, unmuted manager and no SCO or wired headset route;
                // every other branch returns false.
                true
            } else {
                false
            }
        }
    }
}
