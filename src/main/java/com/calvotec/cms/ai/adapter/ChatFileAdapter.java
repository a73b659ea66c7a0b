/*
 * Binds ChatFile items to a file-attachment row that shows the name, a formatted size and an icon
 * chosen from the item's getMineType() value. Tapping an "html" item opens its url through
 * AppLightActivity.start. Tapping any other item posts the ChatFile itself on the default
 * EventBus, so a subscriber for that type decides what happens next. Long presses go to the
 * listener set through setOnItemLongClickListener, along with the row's position.
 */
package com.calvotec.cms.ai.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.CommonRecyclerAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.calvotec.cms.ai.bridge.AppLightActivity;
import com.calvotec.cms.ai.entity.ChatFile;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.utils.FileHelper;

import org.greenrobot.eventbus.EventBus;

public class ChatFileAdapter extends CommonRecyclerAdapter<ChatFile> {

  public ChatFileAdapter(Activity activity) {
    super(activity);
    this.activity = activity;
  }

  private Activity activity;

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_ai_chat_me_file_item,parent, false);
    // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is created here;
    // onBindViewHolder then wraps the same itemView in the library ViewHolder.
    return new RecyclerView.ViewHolder(itemView){};
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

    // Wraps the row view in the library ViewHolder, which provides the setText, setVisible and
    // setImageResource helpers by view id.
    ViewHolder viewHolder = ViewHolder.get(mContext, holder.itemView);
    final ChatFile item = getItem(position);
    viewHolder.setText(R.id.tv_file_name, item.name);
    viewHolder.setText(R.id.tv_file_size, FileHelper.getFileSize(item.size));
    // Hides the size line only for "html" items; a "pdf" item, for example, shows both its name
    // and its size.
    viewHolder.setVisible(R.id.tv_file_size,!"html".equals(item.getMineType()));

    // Any value other than the seven listed, such as "zip", gets the unknown-file icon. Note that
    // "excel" maps to the wps icon.
    switch (item.getMineType()) {
      case "pdf":
        viewHolder.setImageResource(R.id.img_file_type, R.mipmap.annex_icon_pdf);
        break;
      case "excel":
        viewHolder.setImageResource(R.id.img_file_type, R.mipmap.annex_icon_wps);
        break;
      case "doc":
        viewHolder.setImageResource(R.id.img_file_type, R.mipmap.annex_icon_word);
        break;
      case "ppt":
        viewHolder.setImageResource(R.id.img_file_type, R.mipmap.annex_icon_ppt);
        break;
      case "img":
        viewHolder.setImageResource(R.id.img_file_type, R.mipmap.annex_icon_picture);
        break;
      case "html":
        viewHolder.setImageResource(R.id.img_file_type, R.mipmap.annex_icon_html);
        break;
      case "txt":
        viewHolder.setImageResource(R.id.img_file_type, R.mipmap.annex_icon_txt);
        break;
      default:
        viewHolder.setImageResource(R.id.img_file_type, R.mipmap.annex_icon_unknown);
        break;
    }

    // Listeners are set again on each bind because rows are recycled, and each lambda captures the
    // position this row was bound at. Returning true consumes the long press even when no listener
    // is set, so the click handler below does not also fire.
    viewHolder.getConvertView().setOnLongClickListener(view -> {
      if(mOnItemLongClickListener!=null){
        mOnItemLongClickListener.onItemLongClick(view,position);
      }
      return true;
    });
    viewHolder.getConvertView().setOnClickListener(view -> {
      if("html".equals(item.getMineType())){
        AppLightActivity.start(mContext,item.url);
      }else {
        EventBus.getDefault().post(item);
      }
    });
  }

  /**
   * Stays null until setOnItemLongClickListener is called; the long-press handler checks for null
   * before calling it.
   */
  private OnItemLongClickListener mOnItemLongClickListener;

  public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
    this.mOnItemLongClickListener = onItemLongClickListener;
  }

  public interface OnItemLongClickListener{
    void onItemLongClick(View view,int position);
  }
}
