/*
 * Wraps a file-carrying TIMMessage for the chat list. It can build such a message from a local
 * path, show the file name as text in the message bubble, and give a summary string. On save it
 * downloads the file into the public Downloads folder. Every method reads the element at index 0,
 * so the message must hold a TIMFileElem there.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.timchat.MyApplication;
import com.tencent.qcloud.timchat.R;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;
import com.tencent.qcloud.timchat.utils.FileUtil;

import java.io.File;

/**
 * 文件消息
 */

public class FileMessage extends Message {

    public FileMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * The display name is the text after the last slash, so "/sdcard/a.pdf" gives "a.pdf". A path
     * with no slash keeps the whole string, since lastIndexOf returns -1 and substring starts at
     * 0.
     */
    public FileMessage(String fileName) {
        message = new TIMMessage();
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(fileName);
        elem.setFileName(fileName.substring(fileName.lastIndexOf("/") + 1));
        message.addElement(elem);
    }


    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // Hides the voice and unread widgets and clears the bubble before the revoke check, so a
        // reused view holder shows nothing left over from an earlier message.
        viewHolder.tvLeftVoice.setVisibility(View.GONE);
        viewHolder.tvRightVoice.setVisibility(View.GONE);
        viewHolder.ivIsUnread.setVisibility(View.INVISIBLE);
        clearView(viewHolder);
        if(checkRevoke(viewHolder)) return;
        final TIMFileElem timFileElem = (TIMFileElem) message.getElement(0);
        TextView text = new TextView(MyApplication.getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Own messages get white text and others' get black, to contrast with the bubble.
        text.setTextColor(MyApplication.getContext().getResources().getColor(
                isSelf() ? R.color.white : R.color.black));
        text.setText(timFileElem.getFileName());
        getBubbleView(viewHolder).addView(text);
        showStatus(viewHolder);
    }


    @Override
    public String getSummary(){
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) return  revokeSummary;
        return MyApplication.getContext().getString(R.string.summary_file);
    }

    @Override
    public void save() {
        if (message == null) return;
        TIMFileElem e = (TIMFileElem) message.getElement(0);
        // Only the last slash-separated segment becomes the target name, so "x/y.txt" is saved as
        // "y.txt".
        String fileName[] = e.getFileName().split("/");
        // An existing file of that name in Downloads stops the download with a toast, so the file
        // is not overwritten.
        if(FileUtil.isFileExist(fileName[fileName.length-1], Environment.DIRECTORY_DOWNLOADS)) {
            Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.save_exist), Toast.LENGTH_SHORT).show();
            return;
        }

        // The download is asynchronous; success does nothing and failure is only logged.
        e.getToFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                fileName[fileName.length-1]).getAbsolutePath(), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.e("Message", "getFile failed. code: " + i + " errmsg: " + s);
            }
            @Override
            public void onSuccess() {
            }
        });
    }
}
