/*
 * An abstract file entry whose subclasses supply the name, size, time and kind. From the name it
 * derives and caches a lowercase extension, maps that extension to an icon and a MIME type, and
 * loads the icon into an ImageView with Glide.
 */
package com.quanebex.testai.archive;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanebex.testai.R;

public abstract class BaseFile {
    public abstract String getFileName();
    public abstract boolean isDirectory();
    public abstract long getSize();
    public abstract long getTime();
    public abstract boolean isFile();

    private String suffix;
    private String mimeType;


    public String getSuffix() {
        if (suffix == null) {
            // The result is cached on the first call, so a later name change shows only after
            // setSuffix. For example, "report.PDF" gives "pdf", while "README" and "a." both give
            // "".
            final int pos = getFileName().lastIndexOf(".");
            if (pos == -1) {
                suffix = "";
            } else {
                suffix = getFileName().substring(pos + 1).toLowerCase();
            }
        }
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public int getSuffixIcon() {
        // A directory always gets the file_unknow icon, whatever its name.
        return isDirectory() ? R.drawable.file_unknow : ArchiveUtils.getCommonFileIcon(getSuffix());
    }

    public String getMimeType() {
        // An empty result is stored as "", which still counts as empty, so an unknown extension is
        // looked up again on every call and never returns null.
        if (TextUtils.isEmpty(mimeType)){
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getSuffix());
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = "";
            }
        }
        return mimeType;
    }

    public void showLogo(ImageView iv) {
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(iv.getContext())
                .load(getSuffixIcon())
                .centerCrop()
                .error(R.drawable.im_image_fail_icon)
                .into(iv);
    }
}
