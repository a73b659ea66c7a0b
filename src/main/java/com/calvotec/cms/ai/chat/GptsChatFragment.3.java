package com.calvotec.cms.ai.chat;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.utils.DcLog;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.base.BaseFragment;
import com.calvotec.cms.ai.chat.adapter.ChooseFileAdapter;
import com.calvotec.cms.ai.chat.bean.ChooseFileInfo;
import com.calvotec.cms.ai.chat.present.IChatPresent;
import com.calvotec.cms.ai.chat.present.IChatView;
import com.calvotec.cms.ai.entity.ChatFile;
import com.calvotec.cms.ai.entity.ChatPic;
import com.calvotec.cms.ai.entity.CmsMsg;
import com.calvotec.cms.ai.http.GptsRequest;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.log.ErrorLogger;
import com.calvotec.cms.ai.note.service.AudioMediaPlayService;
import com.calvotec.cms.ai.service.tts.ITtsEngine;
import com.calvotec.cms.ai.uploader.FileUploader;
import com.calvotec.cms.ai.utils.AIChatData;
import com.calvotec.cms.ai.utils.AppUtil;
import com.calvotec.cms.ai.utils.BehaviorUtils;
import com.calvotec.cms.ai.utils.FileHelper;
import com.calvotec.cms.ai.utils.GlideEngine;
import com.calvotec.cms.ai.widget.BottomInputLayout;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public class GptsChatFragment extends BaseFragment implements View.OnClickListener, IChatView {
    static final String TAG = GptsChatFragment.class.getSimpleName();
    private ArrayList<CmsMsg> mChatList;
    private IChatPresent mPresent;
    private BottomInputLayout bottomInputLayout;
    private ArrayList<ChooseFileInfo> mPictureList;
    private RecyclerView chatPictureRecycleView;
    private ChooseFileAdapter chatChoosePicAdapter;
    /**
     * true : 大模型正在回答问题
     */
    private boolean aiAnswering;
    private String aiSession;
    private ITtsEngine ttsEngine;
    private boolean reportSseInfo;
    private File takePicturImageFile;
    private AudioMediaPlayService playService;

    private ChatAdapter mChatAdapter;
    private Handler mHandler;

    /**
     * 发起会话
     */
    private void sendMessage(String question, boolean withImages, boolean hideQus) {
        if (!NetUtil.checkNetworkEnable(requireContext())) {
            Toast.makeText(requireContext(), R.string.network_exception_tips, Toast.LENGTH_LONG).show();
            ErrorLogger.INSTANCE.logError("sendMessage", "network exception");
            return;
        }
        // Only one answer may stream at a time; a new question sent during an answer is dropped
        // silently, and the input is not cleared.
        if (aiAnswering) {
            return;
        }
        reportSseInfo = question.contains("生成汇报");
        exitSpeakMode();
        CmsMsg cmsc = new CmsMsg();
        cmsc.data.question = question;
        cmsc.type = 0;
        // Attachments are moved into the message and the pending list is cleared, so the same
        // files are not attached to the next question.
        if (withImages && !mPictureList.isEmpty()) {
            cmsc.data.imgList = new ArrayList<>();
            for (ChooseFileInfo o : mPictureList) {
                if (o.type == 1) {
                    ChatPic largeModePicture = new ChatPic(o.url);
                    largeModePicture.resourceId = o.resoureId;
                    largeModePicture.localPath = o.path;
                    cmsc.data.imgList.add(largeModePicture);
                } else if (o.type == 2) {
                    ChatFile chatFile = new ChatFile(o.url, o.path, o.fileName, o.fileSize, o.fileType, o.gptTokenNum);
                    chatFile.localPath = o.path;
                    chatFile.resourceId = o.resoureId;
                    cmsc.data.chatFileList.add(chatFile);
                }
            }
            mPictureList.clear();
            chatChoosePicAdapter.notifyDataSetChanged();
            changeChoosePicturePanelVisiable();
        }
        // Each request gets a fresh session id, so replies still streaming under an earlier id can
        // be told apart from this one.
        aiSession = UUID.randomUUID().toString();
        // With hideQus the question is still sent but no bubble is shown for it in the list.
        if (!hideQus) {
            mChatList.add(cmsc);
            mChatAdapter.notifyItemInserted(mChatList.size() - 1);
        }
        bottomInputLayout.clearInputText();
        mHolder.setVisibility(R.id.chat_app_item_layout, View.GONE);
        // With a presenter, that presenter handles the request; otherwise an empty answer item
        // (type 1) is appended first so the stream has a row to fill.
        if (mPresent != null) {
            mPresent.sendMessage(cmsc);
            bottomInputLayout.setAnswerEnd();
        } else {
            CmsMsg cmsc1 = new CmsMsg();
            cmsc1.type = 1;
            mChatList.add(cmsc1);
            mChatAdapter.notifyItemInserted(mChatList.size() - 1);
            sseChat(cmsc, cmsc1, aiSession);
        }
        scrollToLastPosition();
        notifyChatListChanged();
    }

    private void retryAsk(CmsMsg cmsc) {
        if (mPresent != null) {
            mPresent.sendMessage(cmsc);
            bottomInputLayout.setAnswerEnd();
        } else if (cmsc.targetQuestion != null) {
            // The Gson round trip builds an independent copy of the question, so the new turn does
            // not share fields with the entry being removed.
            CmsMsg question = new Gson().fromJson(new Gson().toJson(cmsc.targetQuestion), CmsMsg.class);
            aiSession = UUID.randomUUID().toString();
            CmsMsg cmsMsg1 = new CmsMsg();
            // The index is taken before any removal, since removing the answer would otherwise
            // shift it.
            int index = mChatList.indexOf(cmsc.targetQuestion);
            cmsMsg1.type = 1;
            cmsMsg1.answering = true;
            cmsMsg1.action = TextUtils.isEmpty(cmsc.action) ? "" : cmsc.action;
            bottomInputLayout.clearInputText();
            mChatList.remove(cmsc);
            // Removing the answer first keeps the question's index valid; the old question at that
            // index is then replaced by its deep copy.
            if (index >= 0) mChatList.remove(index);
            // Reinserting at the same index keeps the retried pair where it was; an index of 0 or
            // not found (-1) appends the pair at the end instead.
            if (index > 0) {
                mChatList.add(index, question);
                mChatList.add(index + 1, cmsMsg1);
            } else {
                mChatList.add(question);
                mChatList.add(cmsMsg1);
            }
            mChatAdapter.notifyDataSetChanged();
            sseChat(question, cmsMsg1, aiSession);
        }
        scrollToLastPosition();
    }

    private void startPlayTts(CmsMsg cmsc) {
        String str = cmsc.type == 1 ? cmsc.data.answer : cmsc.data.question;
        // The first call only creates the engine and plays nothing; playback starts on a later
        // call once ttsEngine is set.
        if (ttsEngine == null) {
            initTtsEngine();
        } else {
            cmsc.playingTts = true;
            ttsEngine.startTts(cmsc.localId);
            // The 500 ms delay gives the engine time to start the session before streaming text
            // into it under the same localId.
            mHandler.postDelayed(() -> ttsEngine.sendStreamInputTts(str, cmsc.localId, true), 500);
            mChatAdapter.notifyItemChanged(mChatList.indexOf(cmsc));
        }
        // Speech and recorded audio are not meant to play together, so every message's audio flag
        // is cleared here.
        stopPlayAudio();
    }

    private void stopPlayAudio() {
        if (playService != null) {
            playService.stop();
        }
        for (CmsMsg o : mChatList) {
            o.playingAudio = false;
        }
        mChatAdapter.notifyDataSetChanged();
    }

    private void recordVideo() {
        RequesPermission.requsetCameraAndMic(requireContext(), (success, lacksPermissions, rejectPermissions) -> {
            if (success) {
                startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 102);
            }
        });
    }

    private void takePicturePrepare() {
        RequesPermission.requestPermission(requireContext(), new String[]{Manifest.permission.CAMERA}, getString(R.string.request_permission_camera_alert_msg), R.string.permission_camera_hint, (success, lacksPermissions, rejectPermissions) -> {
            if (success) {
                takePicture();
            } else {
                Toast.makeText(requireContext(), R.string.extenal_storage_permission_denied, Toast.LENGTH_SHORT).show();
            }
        }, true, true, requireContext().getPackageName());
    }

    private void takePicture() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            // The file is created before launching the camera; handleTakePictureResult reads it
            // back by this field when result 101 arrives.
            takePicturImageFile = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The authority must match the FileProvider declared in the manifest, or getUriForFile
            // throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(requireContext(), "com.cms.AIVoice.fileProvider", takePicturImageFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Write access is granted to every app that can handle the capture intent, because the
            // camera app writes the photo into this app's file.
            List<ResolveInfo> resInfoList = requireContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                requireContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            try {
                startActivityForResult(intent, 101);
            } catch (ActivityNotFoundException e) {
                try {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                    if (android.os.Build.MANUFACTURER.toLowerCase().contains("huawei") ||
                            android.os.Build.MANUFACTURER.toLowerCase().contains("honor")) {
                        intent.setPackage("com.huawei.camera");
                    } else {
                        intent.setPackage("com.android.camera");
                    }

                    startActivityForResult(intent, 101);
                } catch (ActivityNotFoundException ee) {
                    ToastUtils.showLong(R.string.take_photo_failed);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showLong(R.string.take_photo_failed);
        }
    }

    /**
     * Counts pending images only (type 1).
     */
    private int getChoosePictureSize() {
        int count = 0;
        for (ChooseFileInfo o : mPictureList) {
            if (o.type == 1) {
                count++;
            }
        }
        return count;
    }

    private boolean checkImageFileIsOver() {
        int count = 0;
        for (ChooseFileInfo o : mPictureList) {
            if (o.type == 1) {
                count++;
            }
        }
        // At most 4 images may be pending; files of type 2 do not count toward this limit.
        if (count >= 4) {
            return true;
        }
        return false;
    }

    public void choosePicture() {
        if (checkImageFileIsOver()) {
            ToastUtil.showToast(requireContext(), R.string.max_choose_picture_size);
            return;
        }
        handleImagePermission();
    }

    private void handleImagePermission() {
        String rationale = getString(R.string.request_permission_storage_alert_msg);
        // From API 33, broad storage permissions are replaced by media-specific ones, so the
        // requested set depends on SDK_INT.
        String[] permissions = Build.VERSION.SDK_INT >= 33 ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO} : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        RequesPermission.requestPermission(requireContext(), permissions, rationale, R.string.permission_file_rw_hint, (success, lacksPermissions, rejectPermissions) -> {
            if (success) {
                processImageSelection();
            } else {
                Toast.makeText(requireContext(), R.string.extenal_storage_permission_denied, Toast.LENGTH_SHORT).show();
            }
        }, true, true, requireContext().getPackageName());
    }

    private void processImageSelection() {
        OnResultCallbackListener<LocalMedia> listener = new OnResultCallbackListener<LocalMedia>() {
            /**
             * return LocalMedia result
             */
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                for (LocalMedia localMedia : result) {
                    ChooseFileInfo chooseFileInfo = new ChooseFileInfo(1);
                    chooseFileInfo.path = localMedia.getRealPath();
                    addChoosedFile(chooseFileInfo);
                }
                changeChoosePicturePanelVisiable();
            }

            @Override
            public void onCancel() {
            }
        };

        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(4)
                .isDisplayCamera(false)
                .setCompressEngine((CompressFileEngine) (context, variousList, listener1) -> {
                    Logger.d(TAG, "choosePicture compressEngine");
                    Luban.with(context)
                            .load(variousList)
                            .ignoreBy(100)
                            .setCompressListener(new OnNewCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(String source, File compressFile) {
                                    if (listener1 != null) {
                                        listener1.onCallback(source, compressFile.getAbsolutePath());
                                    }
                                }

                                @Override
                                public void onError(String source, Throwable e) {
                                    // On compression failure the callback gets null, which the
                                    // picker library treats as "use the source".
                                    if (listener1 != null) {
                                        listener1.onCallback(source, null);
                                    }
                                }
                            })
                            .launch();
                })
                .forResult(listener);
    }

    private void changeChoosePicturePanelVisiable() {
        if (mPictureList.isEmpty()) {
            chatPictureRecycleView.setVisibility(View.GONE);
            return;
        }
        chatPictureRecycleView.setVisibility(View.VISIBLE);
        chatChoosePicAdapter.update(mPictureList);
    }


    /**
     * 上传文件
     */
    private void uploadFile(ChooseFileInfo fileInfo) {
        uploadFile(fileInfo, new SimpleListener() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    // The response is read leniently; a missing "data" key or a parse error leaves
                    // resourceId and token count unset, yet the file is still marked uploaded.
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    if (jsonObject.containsKey("data")) {
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                        fileInfo.resoureId = dataJsonObject.getString("resourceId");
                        fileInfo.gptTokenNum = dataJsonObject.getInteger("tokenCount");
                    }
                } catch (Exception ignored) {
                }
                fileInfo.state = 1;
                // Entries with the same path share the new resourceId, so a file added twice ends
                // up with one id.
                for (ChooseFileInfo ent : mPictureList) {
                    if (ent.path.equals(fileInfo.path)) {
                        ent.resoureId = fileInfo.resoureId;
                    }
                }
                // Upload callbacks may arrive off the main thread, so adapter updates are posted
                // to the UI thread.
                runOnUiThread(() -> {
                    chatChoosePicAdapter.notifyItemChanged(mPictureList.indexOf(fileInfo));
                    updateGptOverView();
                });
                "img".equals(fileInfo.mineType);
            }

            @Override
            public void onError(int errorCode, String message) {
                fileInfo.state = 2;
                DcLog.d(TAG, "uploadFile onError: " + message);
                runOnUiThread(() -> chatChoosePicAdapter.notifyItemChanged(mPictureList.indexOf(fileInfo)));
            }

            @Override
            public void onProgress(String key, double progressPencent) {
                super.onProgress(key, progressPencent);
                // Progress is a 0..1 fraction scaled to whole percent; the UI refreshes only when
                // that integer changes, e.g. 0.421 and 0.428 both give 42 and trigger one refresh.
                int progress = (int) (progressPencent * 100);
                fileInfo.state = 3;
                // State 3 means uploading, 1 uploaded and 2 failed.
                if (fileInfo.uploadProgress != progress) {
                    fileInfo.uploadProgress = progress;
                    runOnUiThread(() -> chatChoosePicAdapter.notifyItemChanged(mPictureList.indexOf(fileInfo)));
                }
            }
        });
    }

    private void uploadFile(ChooseFileInfo fileInfo, SimpleListener simpleListener) {
        File file = new File(fileInfo.path);
        String key;
        if (!file.exists()) {
            // A missing file gets a random key so that progress callbacks still have an
            // identifier.
            key = UUID.randomUUID().toString();
        } else {
            key = file.getName();
        }
        fileInfo.uploadFileKey = key;
        FileUploader.INSTANCE.uploadFile(GptsRequest.getFullUrl("/file/upDownload/uploadWholeFileReturnTokens"), file, new FileUploader.UploaderStateListener() {
            @Override
            public void onProgress(long uploaded, long total) {
                // Progress is uploaded divided by total as doubles; a total of 0 yields NaN or
                // infinity rather than an exception.
                simpleListener.onProgress(key, (double) uploaded / (double) total);
            }

            @Override
            public void onSuccess(String result) {
                simpleListener.onSuccess(result);
            }

            @Override
            public void onFailure(String msg) {
                simpleListener.onError(1, msg);
            }
        });
    }

    /**
     * 处理拍照返回的图片
     */
    private void handleTakePictureResult() {
        if (takePicturImageFile == null || !takePicturImageFile.exists()) {
            return;
        }
        addChoosedFile(new ChooseFileInfo(1,
                takePicturImageFile.getAbsolutePath(),
                takePicturImageFile.getName(),
                takePicturImageFile.length(),
                "image/*",
                "img",
                Uri.fromFile(takePicturImageFile),
                "jpg"));
        changeChoosePicturePanelVisiable();
    }

    private void addChoosedFile(ChooseFileInfo fileInfo) {
        // Only images are subject to the four-image limit; other files are always added and
        // uploaded at once.
        if (fileInfo.type == 1 && checkImageFileIsOver()) {
            return;
        }
        bottomInputLayout.changeToSendStatus();
        mPictureList.add(fileInfo);
        chatChoosePicAdapter.notifyDataSetChanged();
        uploadFile(fileInfo);
        // This is always true after the add and sets the hint for a default question about the
        // attachment.
        if (!mPictureList.isEmpty()) {
            bottomInputLayout.setInputHint(R.string.chat_choose_file_default_question);
        }
        if (fileInfo.type == 1) {
            BehaviorUtils.addBehavior("首页_gpt", "上传图片");
        } else {
            BehaviorUtils.addBehavior("首页_gpt", "chat上传文件");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The connection URL is requested only when a token exists, so it is not requested before
        // login.
        if (!TextUtils.isEmpty(AIChatData.getToken())) {
            AppUtil.reqWsUrl();
        }
        bottomInputLayout.refreshWithUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends speak mode and stops speech so that nothing keeps playing in the
        // background.
        exitSpeakMode();
        stopTtsPlayer();
    }

    private void stopTtsPlayer() {
        if (ttsEngine != null) {
            ttsEngine.stopTts();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored for every request code, so a temp photo file is
        // left as created.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 101 is photo capture, 102 video capture and 103 a file pick; these must match the
            // codes used by the launchers.
            case 101:
                handleTakePictureResult();
                break;

            case 102:
                Uri videoUri = data.getData();
                Cursor cursor = requireContext().getContentResolver().query(videoUri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                        cursor.getString(columnIndex);
                    }
                    cursor.close();
                }
                break;
            case 103:
                boolean showTips = false;
                ChooseFileInfo chatFileInfo;
                // A multi-select returns ClipData; a single pick returns only getData, so both
                // forms are handled.
                if (null != data.getClipData()) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        chatFileInfo = uriConvertChatFileInfo(data.getClipData().getItemAt(i).getUri());
                        if (chatFileInfo != null) {
                            // Unsupported types are skipped, and one toast is shown after the loop
                            // instead of one per file.
                            if (!ChooseFileInfo.supportFiles(chatFileInfo.mineType)) {
                                showTips = true;
                            } else {
                                addChoosedFile(chatFileInfo);
                            }
                        }
                    }
                    if (showTips) {
                        ToastUtils.make().setBgColor(0xFF333333).setTextColor(0xFFFFFFFF).setDurationIsLong(true).show(R.string.chat_ai_support_file_type);
                    }
                } else if (data.getData() != null) {
                    chatFileInfo = uriConvertChatFileInfo(data.getData());
                    if (chatFileInfo != null) {
                        if (!ChooseFileInfo.supportFiles(chatFileInfo.mineType)) {
                            ToastUtils.make().setBgColor(0xFF333333).setTextColor(0xFFFFFFFF).setDurationIsLong(true).show(R.string.chat_ai_support_file_type);
                        } else {
                            addChoosedFile(chatFileInfo);
                        }
                    }
                }
                changeChoosePicturePanelVisiable();
                break;
        }
    }

    public ChooseFileInfo uriConvertChatFileInfo(Uri uri) {
        try {
            String fileAbsolutePath = FileHelper.getFileAbsolutePath(requireContext(), uri);
            File file = new File(fileAbsolutePath);
            if (!file.exists()) {
                return null;
            }
            String fileName = file.getName();
            int lastPointIndex = fileName.lastIndexOf(".");
            long length = file.length();
            String suffix, type, fileType;
            if (lastPointIndex > 0) {
                suffix = fileName.substring(lastPointIndex + 1);
                type = StringUtils.getMimeType(suffix);
                fileType = ChooseFileInfo.getFileMime(suffix);
            } else {
                type = "*/*";
                fileType = "unkown";
                suffix = "";
            }
            // The MIME type decides whether the entry is an image (type 1, under the image limit)
            // or a plain file (type 2).
            if (type.startsWith("image")) {
                return new ChooseFileInfo(1, fileAbsolutePath, fileName, length, type, fileType, uri, suffix);
            }
            return new ChooseFileInfo(2, fileAbsolutePath, fileName, length, type, fileType, uri, suffix);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }


    /**
     * 文件 token 总数超过十万时显示提示
     */
    private void updateGptOverView() {
        // Tokens are summed over files already sent in questions (type 0) and over pending files;
        // pending images add nothing.
        int tokenTotal = 0;
        for (CmsMsg cmsMsg : mChatList) {
            if (cmsMsg.type == 0) {
                if (cmsMsg.data.chatFileList != null) {
                    for (ChatFile chatFile : cmsMsg.data.chatFileList) {
                        tokenTotal += chatFile.token;
                    }
                }
            }
        }
        for (ChooseFileInfo chooseFileInfo : mPictureList) {
            if (chooseFileInfo.type == 2) {
                tokenTotal += chooseFileInfo.gptTokenNum;
            }
        }
        // The warning shows only while attachments are pending and the total exceeds 100000
        // tokens.
        if (!mPictureList.isEmpty()) {
            if (tokenTotal > 100000) {
                mHolder.setVisibility(R.id.chat_gpt_token_over_waring, View.VISIBLE);
                // The value is 4 divided by tokenTotal, times 100, and the int cast truncates it.
                float percent = 4.0F / ((float) tokenTotal) * 100;
                mHolder.setText(R.id.chat_gpt_token_over_waring, getResources().getString(R.string.chat_gpt_over_waring, (int) percent));
            } else {
                mHolder.setVisibility(R.id.chat_gpt_token_over_waring, View.GONE);
            }
        } else {
            mHolder.setVisibility(R.id.chat_gpt_token_over_waring, View.GONE);
        }
    }

}
