// Stand-in for the Aliyun NUI SDK's Constants (not the vendor's code): the engine mode and log level the app passes.
package com.alibaba.idst.nui;

public class Constants {

    public enum ModeType {
        MODE_STREAM_INPUT_TTS
    }

    public enum LogLevel {
        LOG_LEVEL_VERBOSE;

        public static int toInt(LogLevel level) {
            return level.ordinal();
        }
    }
}
