/*
 * Previews a file by replacing the frame's children with one view, chosen in this order: a
 * decodable image, a text file known by its extension, or a message with the file's name and size.
 * show() only hands this view to the listener's onGetFilePath, which can then pass a file to
 * displayFile. onStopDisplay clears the frame again.
 */
package com.bellalia.common.superfileview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellalia.common.bean.FileSizeBean;
import com.bellalia.common.media.utils.FileUtil;

import java.io.File;
import java.util.Locale;

/**
 * Shows a local file in place: an image as a picture, a text file as text, any other file by its
 * name and size. show() asks the owner (OnGetFilePathListener) which file to display.
 */
public class SuperFileView2 extends FrameLayout {

    public interface OnGetFilePathListener {
        void onGetFilePath(SuperFileView2 view);
    }

    /**
     * Lowercase extensions without the dot, compared exactly with the file's lowercased extension.
     */
    private static final String[] TEXT_TYPES = {"txt", "json", "csv", "md", "xml", "log", "html", "htm"};
    private OnGetFilePathListener onGetFilePathListener;

    public SuperFileView2(Context context) {
        this(context, null);
    }

    public SuperFileView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        this.onGetFilePathListener = listener;
    }

    public void show() {
        if (onGetFilePathListener != null) onGetFilePathListener.onGetFilePath(this);
    }

    public void displayFile(File file) {
        // Clears the previous preview first, so every path below leaves exactly one child.
        removeAllViews();
        if (file == null || !file.exists()) {
            TLog.e("displayFile: no such file " + file);
            addView(message("文件不存在"));
            return;
        }
        String name = file.getName();
        // Takes the text after the last dot and lowercases it. report.Final.TXT gives txt, and a
        // name without a dot gives an empty string that matches no text type.
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        // Decoding is tried before the extension check, so an image with a wrong or missing
        // extension still shows as a picture. Anything that cannot be decoded returns null.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap != null) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setImageBitmap(bitmap);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return;
        }
        for (String type : TEXT_TYPES) {
            if (type.equals(ext)) {
                ScrollView scroll = new ScrollView(getContext());
                // Reads the whole file into memory as UTF-8. An unreadable file shows as empty
                // text.
                TextView text = message(FileUtil.readFileData(file));
                text.setGravity(Gravity.START);
                scroll.addView(text);
                addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                return;
            }
        }
        // Fallback for files that are neither decodable nor listed in TEXT_TYPES. It shows the
        // name, FileSizeBean's size text and a note that the file can't be previewed here.
        addView(message(name + "\n" + new FileSizeBean(file.length()).getSizeStr() + "\n此文件不能在这里预览，请用其他应用打开"));
    }

    /** Stops displaying and frees what the file display holds. */
    public void onStopDisplay() {
        removeAllViews();
    }

    private TextView message(String text) {
        TextView view = new TextView(getContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#333333"));
        view.setText(text);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }
}
