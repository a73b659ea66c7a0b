/*
 * Prepares chat styling from a UeConfig in a task on ExecutorUtils and writes every result back
 * into that same config. The task downloads the background image and scales it to the screen
 * width. When both colors are given, it also builds the answer and question bubble colors and
 * their rounded drawables. The callback runs after this work, even if the image or the colors
 * fail, so callers should read the config fields only then.
 */
package com.calvotec.cms.ai.chat.helper

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import androidx.annotation.ColorInt
import androidx.core.graphics.toColorInt
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bellalia.common.BellaliaBaseApplication
import com.calvotec.cms.ai.chat.bean.UeConfig
import com.calvotec.cms.ai.utils.ExecutorUtils

class ChatItemUiHelper {
    /**
     * A null or empty bgImg returns at once and the callback is never called.
     */
    @SuppressLint("CheckResult")
    fun run(config: UeConfig, callback: Runnable) {
        val bgImg = config.bgImg
        if (bgImg.isNullOrEmpty()) return
        ExecutorUtils.execute {
            val application = BellaliaBaseApplication.getApplicationInstance()
            // Re-reads the field inside the task; if it is null by then, the task ends without the
            // callback.
            val bgImgUrl = config.bgImg ?: return@execute
            val bitmap = loadBitmapFromUrl(
                application, bgImgUrl
            )
            if (bitmap != null) {
                // Stored before the colors are parsed, so the bitmap stays set even if parsing
                // throws.
                config.backgroundBitmp = bitmap
                try {
                    val chatBubbleColor = config.bubbleColor
                    val answerTextColor = config.textColor
                    // Indices 0 to 2 are red, green and blue, and index 3 is an alpha fraction. A
                    // shorter list throws, is caught below, and leaves every color unset.
                    if (!chatBubbleColor.isNullOrEmpty() && !answerTextColor.isNullOrEmpty()) {
                        val bgColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Alpha is rounded from the fraction: 0.5 gives (127.5 + 0.5).toInt()
                            // = 128, and 1.0 gives 255.
                            Color.argb(
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) (255 * chatBubbleColor[3] + 0.5f).toInt() else 255,
                                chatBubbleColor[0].toInt(),
                                chatBubbleColor[1].toInt(),
                                chatBubbleColor[2].toInt()
                            )
                        } else {
                            Color.rgb(
                                chatBubbleColor[0].toInt(),
                                chatBubbleColor[1].toInt(),
                                chatBubbleColor[2].toInt()
                            )
                        }
                        val textColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Color.argb(
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) (255 * chatBubbleColor[3] + 0.5f).toInt() else 255,
                                answerTextColor[0].toInt(),
                                answerTextColor[1].toInt(),
                                answerTextColor[2].toInt()
                            )
                        } else {
                            Color.rgb(
                                answerTextColor[0].toInt(),
                                answerTextColor[1].toInt(),
                                answerTextColor[2].toInt()
                            )
                        }
                        val app = BellaliaBaseApplication.getApplicationInstance()
                        config.aiAnswerPopShape = createRoundedDrawable(app, bgColor)
                        config.aiAnswerBgColor = bgColor
                        config.aiAnswerTextColor = textColor
                        val app2 = BellaliaBaseApplication.getApplicationInstance()
                        // The question bubble gets fixed dark gray and white, whatever the config
                        // holds, but only when both answer colors were present.
                        val bgColor2 = "#222222".toColorInt()
                        val textColor2 = "#FFFFFF".toColorInt()
                        config.sendBgColor = bgColor2
                        config.sendQuestionShape = createRoundedDrawable(app2, bgColor2)
                        config.sendQuestionTextColor = textColor2
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            callback.run()
        }
    }

    fun loadBitmapFromUrl(context: Context, url: String): Bitmap? {
        return try {
            // Blocks the calling thread until Glide has fetched and decoded the image. Both caches
            // are skipped, so every call downloads again.
            val screenWidth = context.resources.displayMetrics.widthPixels
            val bitmap: Bitmap = Glide.with(context)
                .asBitmap()
                .load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .submit()
                .get()
            // Keeps the aspect ratio at screen width: a 540x960 image on a 1080-pixel screen gives
            // ratio 2.0 and a 1080x1920 result.
            val ratio = screenWidth.toFloat() / bitmap.width
            val newHeight = (bitmap.height * ratio).toInt()
            Bitmap.createScaledBitmap(bitmap, screenWidth, newHeight, true)
        } catch (e: Exception) {
            // Any failure yields null, and run then skips the colors.
            e.printStackTrace()
            null
        }
    }

    companion object {
        @JvmStatic
        fun createRoundedDrawable(context: Context, @ColorInt color: Int): GradientDrawable {
            // 将 8dp 转换为像素值
            val cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                context.resources.displayMetrics
            )

            // At density 3.0 the 8dp radius becomes 24px, applied to all four corners.
            return GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                this.cornerRadius = cornerRadius
                setColor(color)
            }
        }
    }
}
