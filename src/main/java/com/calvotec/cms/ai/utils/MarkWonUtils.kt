/*
 * Builds a Markwon renderer for this app's markdown, with Glide image loading, tables with a set
 * border colour and alternating row backgrounds, HTML, autolinking, and soft line breaks kept as
 * new lines. An inline plugin adds the strikethrough and table parser extensions and sets the link
 * colour. It also gives every image a fixed square size, sends link taps through Router first,
 * makes images tappable, and adds custom heading spans. Each call returns a new Markwon instance
 * bound to the given context.
 */
package com.calvotec.cms.ai.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.router.Router

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.LinkResolverDef
import io.noties.markwon.Markwon
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.core.CorePlugin
import io.noties.markwon.core.CoreProps
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.LinkSpan
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.ext.tables.TableTheme
import io.noties.markwon.html.HtmlPlugin
import io.noties.markwon.image.ImageProps
import io.noties.markwon.image.glide.GlideImagesPlugin
import io.noties.markwon.linkify.LinkifyPlugin
import io.noties.markwon.SoftBreakAddsNewLinePlugin

import org.commonmark.ext.gfm.strikethrough.StrikethroughExtension
import org.commonmark.ext.gfm.tables.TablesExtension
import org.commonmark.node.Heading
import org.commonmark.node.Image
import org.commonmark.node.Link

class MarkWonUtils {
    companion object {
        /**
         * JvmOverloads lets Java callers omit linkColor, which then falls back to the resource
         * colour.
         */
        @JvmStatic
        @JvmOverloads
        fun buildMarkWon(context: Context, @ColorInt linkColor: Int? = null): Markwon {

            return Markwon.builder(context)
                .usePlugin(GlideImagesPlugin.create(context))
                .usePlugin(TablePlugin.create(TableTheme.Builder()
                    .tableBorderColor(Color.parseColor("#E0E0E0"))
                    .tableBorderWidth(2)
                    .tableEvenRowBackgroundColor(Color.WHITE)
                    .tableOddRowBackgroundColor(Color.parseColor("#F7F7F7"))
                    .build())
                )
                .usePlugin(HtmlPlugin.create())
                .usePlugin(object : AbstractMarkwonPlugin() {
                    // Adds the commonmark strikethrough and tables extensions to the parser, so
                    // that syntax is parsed into nodes.
                    override fun configureParser(builder: org.commonmark.parser.Parser.Builder) {
                        builder.extensions(
                            listOf(
                                StrikethroughExtension.create(),
                                TablesExtension.create()
                            )
                        )
                    }

                    override fun configureTheme(builder: MarkwonTheme.Builder) {

                        // A non-null, non-zero linkColor is used as is; both null and 0 fall back
                        // to the markdown_link_color resource, so passing 0 selects the default
                        // rather than a transparent colour.
                        linkColor?.let { linkColor ->
                            if (linkColor != 0)
                                builder.linkColor(linkColor)
                            else
                                builder.linkColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.markdown_link_color
                                    )
                                )
                        } ?: builder.linkColor(
                            ContextCompat.getColor(
                                context,
                                R.color.markdown_link_color
                            )
                        )
                    }

                    override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
                        builder.imageSizeResolver(
                            object : io.noties.markwon.image.ImageSizeResolver() {
                                override fun resolveImageSize(drawable: io.noties.markwon.image.AsyncDrawable): Rect {
                                    // Every image gets a 200dp square box whatever its own size;
                                    // at a display density of 3.0 that is a 600 by 600 pixel Rect.
                                    val i = TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        200f,
                                        context.resources.displayMetrics
                                    ).toInt()
                                    return Rect(0, 0, i, i)
                                }
                            }
                        )
                        // Link taps go to Router.routerByUrl first; only when it returns false
                        // does the default resolver handle the link.
                        builder.linkResolver(object : LinkResolverDef() {
                            override fun resolve(view: View, link: String) {
                                if (!Router.routerByUrl(context, link)) {
                                    super.resolve(view, link)
                                }
                            }
                        })
                    }

                    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
                        // appendFactory keeps the existing image span and adds a LinkSpan over it,
                        // so tapping an image hands its destination to ImageLinkRes instead of the
                        // Router-aware resolver.
                        builder.appendFactory(
                            Image::class.java
                        ) { configuration, props ->
                            val destination = ImageProps.DESTINATION.require(props)
                            LinkSpan(
                                configuration.theme(),
                                destination,
                                ImageLinkRes(context)
                            )
                        }
                        // setFactory replaces the default link span; the new LinkSpan uses
                        // configuration.linkResolver(), which is the Router-aware resolver set in
                        // configureConfiguration.
                        builder.setFactory(
                            Link::class.java
                        ) { configuration, props ->
                            LinkSpan(
                                configuration.theme(),
                                CoreProps.LINK_DESTINATION.require(props),
                                configuration.linkResolver()
                            )
                        }
                        // appendFactory leaves the default heading span in place and adds a
                        // CustomHeadingSpan; for an h2 that span receives size 36f, the theme and
                        // level 2.
                        builder.appendFactory(
                            Heading::class.java,
                        ) { configuration, node ->
                            val level = CoreProps.HEADING_LEVEL.require(node)
                            // Sizes go down with level: h1 is 42, h2 36, h3 30, and deeper levels
                            // 24.
                            val size: Float = when (level) {
                                1 -> 42f
                                2 -> 36f
                                3 -> 30f
                                else -> 24f
                            }
                            val theme = configuration.theme()
                            CustomHeadingSpan(size, theme, level)
                        }
                    }

                })
                .usePlugin(CorePlugin.create())
                .usePlugin(LinkifyPlugin.create())
                .usePlugin(SoftBreakAddsNewLinePlugin.create())

                .build()

        }

        val md = "| HEADER | HEADER | HEADER |\n" +
                "|:----:|:----:|:----:|\n" +
                "|   测试  |   测试   |   测试   |\n" +
                "|  测试  |   测试   |  测测测12345试测试   |\n" +
                "|   测试  |   测试   |   123445   |\n" +
                "|   测试  |   测试   |   (650) 555-1212   |\n" +
                "|   测试  |   测试   |   [link](#)   |\n"
    }
}
