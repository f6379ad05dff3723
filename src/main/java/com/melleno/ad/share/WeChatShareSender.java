/*
 * Builds WeChat OpenSDK SendMessageToWX requests for text, file, image, link and webpage shares
 * and hands each one to IWXAPI.sendReq. Every request carries the scene fixed at construction and
 * a transaction id made of a type prefix plus the current time in milliseconds. The file share
 * first writes the thumbnail as a JPEG to external storage and reads a 150 by 150 thumbnail back.
 * The image share derives its thumbnail from PNG bytes through ImageUtils.
 */
package com.melleno.ad.share;

import static com.melleno.crypto.AppConstants.EXTRA_CHARS;
import static com.melleno.crypto.AppConstants.PRIMARY_CHARS;
import static com.melleno.crypto.AppConstants.SECONDARY_CHARS;

import android.graphics.Bitmap;
import android.os.Environment;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Send message to wechat.
 */
public class WeChatShareSender {
	
    private int scene;

    protected WeChatShareSender(int scene) {
		// The value 5 selects WXSceneSession; every other value, 0 and negatives included, selects
		// WXSceneTimeline.
		if (5 == scene) {
			this.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			this.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
	}

	/**
	 * Send text.
	 */
    protected void sendText(IWXAPI wxApi, ShareContent content) {
		WXTextObject textObj = new WXTextObject();
		// The description fills both the text body and the message description; the title is not
		// used.
		textObj.text = content.getDescription();

		WXMediaMessage msgMedia = new WXMediaMessage();
		msgMedia.description = content.getDescription();
		msgMedia.mediaObject = textObj;

		SendMessageToWX.Req request = new SendMessageToWX.Req();
		request.transaction = buildTransactionId(SECONDARY_CHARS[19]+SECONDARY_CHARS[5]+SECONDARY_CHARS[14]+SECONDARY_CHARS[4]+PRIMARY_CHARS[20]+SECONDARY_CHARS[5]+SECONDARY_CHARS[24]+SECONDARY_CHARS[20]);
		request.message = msgMedia;
		request.scene = scene;
		wxApi.sendReq(request);
	}
	
	/**
	 * Send file.
	 */
	protected void sendFile(IWXAPI wxApi, ShareContent content) {
		
		// Writes the thumbnail to one fixed external-storage path, so each file share overwrites
		// the previous file.
		String filePath = saveThumbnailToFile(content.getThumbnail());
		
		WXFileObject file = new WXFileObject(filePath);
        WXMediaMessage msgMedia = new WXMediaMessage(file);
        // Fit mode keeps the aspect ratio within 150 by 150; the result is null if the file cannot
        // be decoded or memory runs out.
        Bitmap thumbBmp = ImageUtils.decodeThumbnailFromFile(filePath, 150, 150, false);
        msgMedia.setThumbImage(thumbBmp);
  
		msgMedia.description = content.getDescription();
		
		SendMessageToWX.Req request = new SendMessageToWX.Req();
		request.transaction = buildTransactionId(SECONDARY_CHARS[19]+SECONDARY_CHARS[5]+SECONDARY_CHARS[14]+SECONDARY_CHARS[4]+PRIMARY_CHARS[20]+SECONDARY_CHARS[5]+SECONDARY_CHARS[24]+SECONDARY_CHARS[20]+PRIMARY_CHARS[1]+SECONDARY_CHARS[14]+SECONDARY_CHARS[4]+PRIMARY_CHARS[9]+SECONDARY_CHARS[13]+SECONDARY_CHARS[1]+SECONDARY_CHARS[7]+SECONDARY_CHARS[5]);
		request.message = msgMedia;
		request.scene = scene;
		wxApi.sendReq(request);
	}
	
    /**
	 * Send image.
	 */
	protected void sendImage(IWXAPI wxApi, ShareContent content) {
		
		// recycle is false because the same bitmap is still needed for WXImageObject on the next
		// line.
		byte[] thumbBytes = ImageUtils.compressToPng(content.getThumbnail(), false);
		WXImageObject imgObj = new WXImageObject(content.getThumbnail());

		WXMediaMessage msgMedia = new WXMediaMessage();
		// The 150 by 150 fit-mode thumbnail is decoded from the PNG bytes, leaving the full bitmap
		// as the image payload.
		msgMedia.setThumbImage(ImageUtils.decodeThumbnailFromBytes(thumbBytes, 150, 150, false));
		msgMedia.mediaObject = imgObj;

		SendMessageToWX.Req request = new SendMessageToWX.Req();
		request.transaction = buildTransactionId(SECONDARY_CHARS[19]+SECONDARY_CHARS[5]+SECONDARY_CHARS[14]+SECONDARY_CHARS[4]+PRIMARY_CHARS[9]+SECONDARY_CHARS[13]+SECONDARY_CHARS[1]+SECONDARY_CHARS[7]+SECONDARY_CHARS[5]);
		request.message = msgMedia;
		request.scene = scene;
		wxApi.sendReq(request);
	}
	
	/**
	 * Send link.
	 */
	protected void sendLink(IWXAPI wxApi, ShareContent content) {
		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = content.getWebpageUrl();
		WXMediaMessage msgMedia = new WXMediaMessage();
		msgMedia.mediaObject = webpage;
		// A single-space description is set, and no title or thumbnail is attached for a link.
		msgMedia.description = " ";

		SendMessageToWX.Req request = new SendMessageToWX.Req();
		request.transaction = buildTransactionId(SECONDARY_CHARS[19]+SECONDARY_CHARS[5]+SECONDARY_CHARS[14]+SECONDARY_CHARS[4]+PRIMARY_CHARS[21]+SECONDARY_CHARS[18]+SECONDARY_CHARS[12]);
		request.message = msgMedia;
		request.scene = scene;
		wxApi.sendReq(request);
	}
	
	/**
	 * Send webpage.
	 */
	protected void sendWebpage(IWXAPI wxApi, ShareContent content) {
		
        WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = content.getWebpageUrl();
		WXMediaMessage msgMedia = new WXMediaMessage();
		// The thumbnail is attached at its own size, without the 150 by 150 scaling that the file
		// and image shares apply.
		msgMedia.setThumbImage(content.getThumbnail());
        msgMedia.mediaObject = webpage;
        msgMedia.description = content.getDescription();
        msgMedia.title = content.getTitle();
        
		Req request = new Req();
		// Uses the same prefix as sendLink, so these two share types cannot be told apart by
		// transaction id.
		request.transaction = buildTransactionId(SECONDARY_CHARS[19]+SECONDARY_CHARS[5]+SECONDARY_CHARS[14]+SECONDARY_CHARS[4]+PRIMARY_CHARS[21]+SECONDARY_CHARS[18]+SECONDARY_CHARS[12]);
		request.message = msgMedia;
		request.scene = scene;
		wxApi.sendReq(request);
	}
	
	/**
	 * Appends System.currentTimeMillis to the prefix, or uses the millisecond count alone when the
	 * prefix is null. Two requests of one type in the same millisecond get the same id.
	 */
	private String buildTransactionId(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	private String saveThumbnailToFile(Bitmap bitmap) {
		
		// Relative path appended to the external storage root, assembled from shared character
		// constants.
		String cacheFileDirFilePath = EXTRA_CHARS[3]+SECONDARY_CHARS[20]+SECONDARY_CHARS[5]+SECONDARY_CHARS[13]+SECONDARY_CHARS[16]+EXTRA_CHARS[2]+SECONDARY_CHARS[10]+SECONDARY_CHARS[16]+SECONDARY_CHARS[7];
		String filePath = Environment.getExternalStorageDirectory() + cacheFileDirFilePath;
		try (OutputStream fos = new FileOutputStream(filePath);
				BufferedOutputStream bos = new BufferedOutputStream(fos)) {
			//保存图片到文件，quality为50，表示压缩一半
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
			// Both streams are closed even when writing fails; the buffered one is closed first so
			// its bytes reach fos before fos is closed.
			bos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}  
		// A FileNotFoundException or IOException is only printed, so callers get the path whether
		// or not a complete file was written.
		return filePath;
	}
}
