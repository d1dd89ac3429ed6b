/*
 * Lists saved videos as rows showing a thumbnail, the file name without its extension, the last
 * update time and the duration. Each bind attaches listeners that act on the bound VedioBean: the
 * thumbnail opens PlayVedioDialog, the more icon offers rename or copy, and the delete icon
 * removes the file after confirmation. Rename changes the file on disk and patches the bean and
 * row in place. Copy runs on ThreadManager and prepends the new entry on the UI thread. Delete
 * drops the entry and rebinds the whole list.
 */
package com.qx.vedio.editor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.qx.vedio.editor.R;
import com.qx.vedio.editor.base.AppApplication;
import com.qx.vedio.editor.base.BaseActivity;
import com.qx.vedio.editor.base.ThreadManager;
import com.qx.vedio.editor.dialog.PlayVedioDialog;
import com.qx.vedio.editor.dialog.VedioMoreDialog;
import com.qx.vedio.editor.dialog.deleteDialog;
import com.qx.vedio.editor.model.bean.VedioBean;
import com.qx.vedio.editor.util.FileUtil;
import com.qx.vedio.editor.util.GlideUtil;
import com.qx.vedio.editor.util.ToastUtils;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class ScanVedioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference from setList; rename, copy and delete modify this same list and its beans
     * directly.
     */
    private List<VedioBean> imageBeans = new ArrayList<>();
    private Context mContext = null;
    private LayoutInflater mInflater;
    /**
     * Shows duration as minutes and seconds in UTC; for example, a playtime of 75000 ms shows
     * 01:15. format2 renders the update time in the device's time zone.
     */
    private SimpleDateFormat format = new SimpleDateFormat("mm:ss");
    private SimpleDateFormat format2 = new SimpleDateFormat("yyyy.MM.dd-HH:mm");
    private SimpleDateFormat format3 = new SimpleDateFormat("yyyy.MM.dd");

    public ScanVedioAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public void setList(List<VedioBean> imageBeans) {
        this.imageBeans = imageBeans;
        notifyDataSetChanged();
    }

    public void clear() {
        imageBeans.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_vedio, parent, false);
        return new HolderScanView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        final VedioBean bean = imageBeans.get(position);
        if (h instanceof HolderScanView) {
            initScanView((HolderScanView) h, bean, position);
        }
    }

    class HolderScanView extends RecyclerView.ViewHolder {

        ImageView vedio;
        TextView time;
        TextView timeDsc;
        TextView pTime;
        ImageView moreIv;
        ImageView deleteIv;

        public HolderScanView(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }

    private void initScanView(final HolderScanView holder, final VedioBean bean, final int position) {
        if (bean == null) {
            return;
        }
        GlideUtil.loadImageCache(mContext, bean.filePath, holder.vedio);
        // The time view holds the display name: getName strips a known extension, so clip.mp4
        // shows clip.
        holder.time.setText(getName(bean.name));
        holder.timeDsc.setText("更新于"+format2.format(new Date(bean.time)));
        holder.pTime.setText("时间: "+format.format(new Date(bean.playtime)));
        holder.vedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PlayVedioDialog(mContext,bean.filePath).setListerner("退出");
            }
        });
        holder.moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new VedioMoreDialog(mContext).setListener(new VedioMoreDialog.MoreListener() {
                    @Override
                    public void onType(int type, String msg) {
                        // Type 1 renames the file, with msg as the new file name; type 2 copies
                        // it; other values do nothing.
                        if(type==1){
                            // When msg equals the current name nothing is renamed, but the success
                            // toast still shows.
                            if (!TextUtils.equals(msg,bean.name)) {
                                if (TextUtils.equals(msg, bean.name)) {
                                } else {
                                    String oldName=bean.filePath;//原文件名
                                    // msg is used as the whole file name, so no extension is
                                    // added: /sdcard/v/a.mp4 renamed to b becomes /sdcard/v/b.
                                    String newName=getFileParent(bean.filePath)+msg;//新文件名
                                    File oldFile =new File(oldName);
                                    File newFile =new File(newName);
                                    if(!oldFile.renameTo(newFile)){
                                        ToastUtils.showToast("重命名失败");
                                        return;
                                    }
                                    // The bean and the title are patched only after renameTo
                                    // succeeds. No notify is issued, since only this row's text
                                    // changes.
                                    bean.name=msg;
                                    bean.filePath=newName;
                                    holder.time.setText(getName(bean.name));
                                }
                            }
                            ToastUtils.showToast("视频已重命名");
                        }else if(type==2){
                            // Requires the adapter's context to be a BaseActivity; any other
                            // context fails this cast before the loading dialog is shown.
                            final BaseActivity activity=(BaseActivity)mContext;
                            activity.showLoadingDialog("loading...");
                            // The copy runs off the UI thread. The list update, notify, toast and
                            // dialog dismissal are posted back with runOnUiThread.
                            ThreadManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    String parent=getFileParent(bean.filePath);
                                    // The copy is named from the current milliseconds plus .mp4
                                    // and placed in the source file's directory.
                                    String name=System.currentTimeMillis()+".mp4";
                                    String path=parent+name;
                                    final boolean copied=FileUtil.copy(bean.filePath,path);
                                    // The new bean keeps the source's size and playtime but gets a
                                    // fresh time, so its row shows the moment of the copy as its
                                    // update time.
                                    final VedioBean newBean=new VedioBean(bean.size,path,System.currentTimeMillis(),bean.playtime,name);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(copied){
                                                // Only a successful copy is inserted, at index 0 so
                                                // it appears first; the loading dialog is dismissed
                                                // in both outcomes.
                                                imageBeans.add(0,newBean);
                                                notifyDataSetChanged();
                                            }
                                            ToastUtils.showToast(copied?"视频已复制":"视频复制失败");
                                            activity.dismissDialog();
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
            }
        });
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new deleteDialog(mContext,"是否删除此视频!").setListerner(new deleteDialog.deleteListener() {
                    @Override
                    public void onOK() {
                        File file=new File(bean.filePath);
                        // Deletion counts as done when delete succeeds or the file is already
                        // gone, so a missing file still removes the row.
                        if(!file.delete() && file.exists()){
                            ToastUtils.showToast("删除失败");
                            return;
                        }
                        // position was captured at bind time; the full notifyDataSetChanged
                        // rebinds every row, so later listeners capture current positions.
                        imageBeans.remove(position);
                        notifyDataSetChanged();
                        ToastUtils.showToast("视频已删除");
                    }
                });
            }
        });
    }

    /**
     * Checks a fixed list of extensions in order and strips the first match. replace removes every
     * occurrence of that extension. Names with any other extension are returned unchanged.
     */
    private String getName(String name){
        if(name.endsWith(".mp4")){
            return name.replace(".mp4","");
        }
        if(name.endsWith(".rmvb")){
            return name.replace(".rmvb","");
        }
        if(name.endsWith(".avi")){
            return name.replace(".avi","");
        }
        if(name.endsWith(".mov")){
            return name.replace(".mov","");
        }
        if(name.endsWith(".flv")){
            return name.replace(".flv","");
        }
        if(name.endsWith(".3gp")){
            return name.replace(".3gp","");
        }
        if(name.endsWith(".rm")){
            return name.replace(".rm","");
        }
        return name;
    }

    /**
     * Returns the directory with a trailing slash so callers can append a file name:
     * /sdcard/v/a.mp4 gives /sdcard/v/. A path with no parent yields null/.
     */
    private String getFileParent(String path){
        File file =new File(path);
        return file.getParent()+"/";
    }

    public List<VedioBean> getList() {
        return imageBeans;
    }

    @Override
    public int getItemCount() {
        return imageBeans.size();
    }

    /**
     * Sends the file to a share chooser. A null or missing file, or any exception, ends in a toast
     * instead.
     */
    public void shareFile(Context context, File file) {
        try {
            if (file != null && file.exists()) {
                Intent send = new Intent();
                send.setAction(Intent.ACTION_SEND);
                // API 24 and above need a content URI from the FileProvider authority named after
                // the package; older versions take a file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = FileProvider.getUriForFile(context, AppApplication.mContext.getPackageName() + ".fileprovider", file);
                    send.putExtra(Intent.EXTRA_STREAM, uri);
                } else {
                    Uri uri = Uri.fromFile(file);
                    send.putExtra(Intent.EXTRA_STREAM, uri);
                }
                send.setType("video/*");
                // NEW_TASK lets the chooser start from a non-activity context, and the read grant
                // lets the target app open the URI.
                send.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(send, "分享图片"));
            } else {
                ToastUtils.showToast("分享图片文件不存在");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("分享功能异常");
        }
    }

}
