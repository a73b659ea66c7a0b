package com.quanebex.testai.archive;

import android.content.Context;
import android.content.Intent;

import com.bellalia.common.superfileview.WebFileDisplayActivity;
import com.quanebex.testai.R;

/**
 * Opens a file (a chat attachment) in the file viewer and picks the icon for a file suffix.
 */
public class ArchiveUtils {

    public static void goArchiveDetailActivity(Context context, ArchiveItem item) {
        Intent intent = new Intent(context, WebFileDisplayActivity.class);
        intent.putExtra("url", item.url);
        context.startActivity(intent);
    }

    public static int getCommonFileIcon(String suffix) {
        switch (suffix == null ? "" : suffix.toLowerCase()) {
            case "pdf":
                return R.mipmap.annex_icon_pdf;
            case "doc":
            case "docx":
                return R.mipmap.annex_icon_word;
            case "xls":
            case "xlsx":
            case "et":
            case "wps":
                return R.mipmap.annex_icon_wps;
            case "ppt":
            case "pptx":
                return R.mipmap.annex_icon_ppt;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return R.mipmap.annex_icon_picture;
            case "htm":
            case "html":
                return R.mipmap.annex_icon_html;
            case "txt":
                return R.mipmap.annex_icon_txt;
            default:
                return R.mipmap.annex_icon_unknown;
        }
    }
}
