/*
 * Produces snowflake-style request IDs as decimal strings. Each ID packs a millisecond timestamp
 * counted from a fixed start, then data-center and worker fields, then a 12-bit per-millisecond
 * sequence. One shared instance is reached through get(), and generate is synchronized so that its
 * sequence and last-timestamp state stay consistent across threads. Both ID fields stay 0 here, so
 * their bits are always zero.
 */
package com.bellalia.net.util;

public class XRequestIDGenerator {

    private final long startTimeStamp = 1514736000000L;   // 起始时间戳：2018-01-01 00:00:00:000（东八区）
    private final long workerIdBits = 5L;     // 机器节点ID所占的位数
    private final long dataCenterIdBits = 5L; // 数据中心ID所占的位数
    /**
     * Twelve bits allow 4096 IDs per millisecond, numbered 0 to 4095.
     */
    private final long sequenceBits = 12L;    // 次序码ID所占的位数（每毫秒都从0开始进行自增）

    // 机器节点ID（workerId）左移位数：12
    private final long workerIdShift = sequenceBits;
    // 数据中心ID（dataCenterId）左移位数：12 + 5
    private final long dataCenterIdShift = sequenceBits + workerIdBits;
    // 时间戳（timestamp）左移位数：12 + 5 + 5
    private final long timeStampLeftShift = sequenceBits + workerIdBits + dataCenterIdBits;

    // 次序码掩码（4095），用于防止次序码溢出
    private final long sequenceMask = -1L ^ (-1L << sequenceBits);

    // 机器节点ID
    private long workerId = 0L;
    // 数据中心ID
    private long dataCenterId = 0L;
    // 次序码（每毫秒开始值为0，每次生成自增 1）
    private long sequence = 0L;
    // 最后一次生成唯一ID的时间戳（用于计算机器时钟是否回拨过）
    private long lastTimeStamp = -1L;


    // 私有化构造函数
    private XRequestIDGenerator() {
    }

    // 静态内部类：持有雪花算法生成器实例
    private static class Holder {
        /**
         * Built on the first call to get(), because the JVM initializes Holder once and does so
         * thread-safely.
         */
        private static XRequestIDGenerator generator = new XRequestIDGenerator();
    }

    /**
     * 获取雪花算法生成器实例
     */
    public static XRequestIDGenerator get() {
        return Holder.generator;
    }


    /**
     * 等待直到下一毫秒到来，用以保证每毫秒都从 0 开始自增
     *
     * @param lastTimeMillis 最后一次生成唯一ID的时间戳（上一个毫秒值）
     */
    private long tilNextMillis(long lastTimeMillis) {
        // Busy-waits rather than sleeping, so it returns as soon as the clock passes
        // lastTimeMillis.
        long currentTimeMillis = System.currentTimeMillis();

        while (currentTimeMillis <= lastTimeMillis) {
            currentTimeMillis = System.currentTimeMillis();
        }

        return currentTimeMillis;
    }

    /**
     * 生成唯一ID
     */

    public synchronized String generate() {
        long currentTimeMillis = System.currentTimeMillis();

        // 检测到机器时钟回拨，则返回空字符串
        if (currentTimeMillis < lastTimeStamp) {
            // Callers get "" instead of an ID whenever the clock has moved back since the last
            // call.
            return "";
        }
        if (lastTimeStamp == currentTimeMillis) {
            // Masking wraps the counter: at 4095, 4096 & 4095 gives 0, which means this
            // millisecond is used up.
            sequence = (sequence + 1) & (sequenceMask);
            // 次序码已经达到最大值，需要等到下一毫秒到来，才能继续生成
            if (sequence == 0) {
                currentTimeMillis = tilNextMillis(lastTimeStamp);
            }
        } else {
            // A new millisecond, so numbering restarts at 0.
            sequence = 0L;
        }
        lastTimeStamp = currentTimeMillis;

        // Example: one millisecond after the start with sequence 3 gives (1 << 22) | 3 = 4194307.
        return String.valueOf(
                (currentTimeMillis - startTimeStamp) << timeStampLeftShift // 时间戳 = 当前时间戳 - 起始时间戳
                        | dataCenterId << dataCenterIdShift   // 数据中心ID
                        | workerId << workerIdShift           // (worker)机器节点ID
                        | sequence                            // 次序码
        );
    }
}
