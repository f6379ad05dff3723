package com.melleno.ad.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melleno.crypto.InstallReceiver;
import com.melleno.crypto.SdkConstants;

import java.io.File;

/**
 * Posted with a 1 s delay. It dismisses the dialog, opens saveDirectory/fileName with ACTION_VIEW,
 * then registers an InstallReceiver. The host fields are read at run time, so a later
 * checkCachedFile on the same helper changes which file opens.
 */
class InstallRunnable implements Runnable {
    final StyledDialog dialog;
    final Context context;
    final DownloadHelper host;

    InstallRunnable(DownloadHelper host, StyledDialog dialog, Context context) {
        this.host = host;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void run() {
     // 隐藏对话框
     dialog.dismiss();
     try {
         // Set before startActivity, so it stays set even if starting the activity throws.
         DownloadTask.downloadDone = true;
         
         Intent install = new Intent();
         install.setAction(   Intent.ACTION_VIEW); //动作      
         install.setDataAndType(Uri.fromFile(new File(host.saveDirectory, host.fileName)),SdkConstants.mimeType);
         context.startActivity(install);
         
         host.installReceiver = new  InstallReceiver(host.fileName);
         DownloadHelper.registerInstallReceiver(context, host.installReceiver);
         
     } catch (Exception e) {
         e.printStackTrace();
     }
    }
}
