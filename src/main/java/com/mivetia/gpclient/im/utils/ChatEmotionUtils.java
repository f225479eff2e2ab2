/*
 * Parses emotion definitions from an XML stream into static lists and builds one regex that
 * matches every emotion shortcut. It then turns message text into spans: animated GIF or static
 * bitmap images for shortcuts, clickable links for URLs, and image spans for the upload file
 * marker. All state is static and shared. parseXml must run before either handler or
 * changeEmotion, because the pattern string stays null until then.
 */
package com.mivetia.gpclient.im.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Browser;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.Xml;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.mivetia.gpclient.im.gif.AnimatedGifDrawable;
import com.mivetia.gpclient.im.gif.AnimatedImageSpan;
import com.mivetia.gpclient.im.model.ChatEmotion;
import com.mivetia.gpclient.im.model.ChatMessage;
import com.mivetia.gpclient.utils.ScreenUtils;
import com.mivetia.gpclient.utils.StartActivityUtils;
import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.Utils;
import com.mivetia.yyjoy.gpclient.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.text.StrBuilder;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChatEmotionUtils {
	
	private static ChatEmotionUtils instance = new ChatEmotionUtils();
	/**
	 * Created on START_DOCUMENT in parseXml and read afterwards by grouping, regex building and
	 * path lookup.
	 */
	public static List<ChatEmotion> allEmotions = null;
	public static List<ChatEmotion> defEmotions = new ArrayList<ChatEmotion>();
	public static List<ChatEmotion> qfEmotions = new ArrayList<ChatEmotion>();
	/**
	 * Its id is Integer.MAX_VALUE and it is not added to allEmotions, so its path never enters the
	 * shortcut regex.
	 */
	public static ChatEmotion delEmotion = new ChatEmotion(Integer.MAX_VALUE,"emotions/emotion_del_normal.png");
	/**
	 * Alternation of all quoted shortcuts, for example "(\Q/a\E|\Q/b\E)".
	 */
	public static String rex = null;
	private  ChatEmotionUtils(){}
	
	
	public static ChatEmotionUtils getInstance()
	{
		return instance;
	}
	
	
	 /**
     * Xml解析：采用PullParse方式解析,解析保存表情并对其进行分组
     */
    @SuppressLint("UseValueOf")
	public void parseXml(InputStream instream)
    {
    	//初始化Xml解析器
    	XmlPullParser parser = Xml.newPullParser();
    	// Non-null only between an emotion start tag and its end tag, so id, file, shortcut or
    	// groupid tags outside an emotion element are ignored.
    	ChatEmotion emotion = null;
		try {
			parser.setInput(instream,"UTF-8");
			
			for(int event = parser.getEventType() ; event != XmlPullParser.END_DOCUMENT;event=parser.next())
			{
				String name = null;
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					allEmotions = new ArrayList<ChatEmotion>();
					break;
				case XmlPullParser.START_TAG:
					name = parser.getName();
					if ("emotion".equals(name))
					{
						emotion = new ChatEmotion();
					}
					if (emotion != null)
					{
						if ("id".equals(name))
						{
							// nextText() reads the element text. Non-numeric text throws
							// NumberFormatException, which stops the whole parse.
							emotion.setId(new Integer(parser.nextText()));
						}
						else if ("file".equals(name))
						{
							emotion.setPath(new String(parser.nextText()));
						}
						else if ("shortcut".equals(name))
						{
							emotion.setEscape(new String(parser.nextText()));
						}
						else if ("groupid".equals(name))
						{
							emotion.setGroupid(new Integer(parser.nextText()));
						}
					}
					break;
				case XmlPullParser.END_TAG:
					name = parser.getName();
					if ("emotion".equals(name))
					{
						// An emotion end tag without a matching start tag would add null here.
						allEmotions.add(emotion);
						emotion = null;
					}
					break;
				case XmlPullParser.END_DOCUMENT:
					break;

				default:
					break;
				}
			}
			
		} catch (NumberFormatException e) {
			// After any caught parse error, grouping and regex building still run with the
			// emotions gathered so far.
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		groupEmotion();
		rex = getRexStr();
    }
      /**
     * 分组保存表情各自组
     */
    private void groupEmotion()
    {
    	// Stops with a RuntimeException when nothing was parsed. This also guarantees getRexStr
    	// sees at least one shortcut, so its final replace overwrites a '|' and not the opening
    	// '('.
    	if(allEmotions == null || allEmotions.size() == 0)
			throw new RuntimeException("解析表情出错！");
    	
    	for (ChatEmotion chatEmotion : allEmotions)
    	{
    		// Emotions with any other groupid stay only in allEmotions.
    		if (chatEmotion.getGroupid() == 0) 
    		{
    			defEmotions.add(chatEmotion);
    		}
    		else if (chatEmotion.getGroupid() == 1)
    		{
    			qfEmotions.add(chatEmotion);
    		}
		}
    }

    private String getRexStr()
    {
    	StrBuilder sb = new StrBuilder();
    	sb.append('(');
    	
    	for (ChatEmotion chatEmotion : allEmotions)
    	{
    		// Pattern.quote makes regex characters in a shortcut match literally. At a given
    		// position, the alternation takes the first listed shortcut that matches, so list
    		// order decides between shortcuts that share a prefix.
    		sb.append(Pattern.quote(chatEmotion.getEscape()));
    		sb.append('|');
    	}
    	// Turns the trailing '|' into ')'; with shortcuts "/a" and "/b" this gives
    	// "(\Q/a\E|\Q/b\E)".
    	sb.replace(sb.length()-1,sb.length(), ")");
    	
    	return sb.toString();
    }
    
    /**
     * 将简写的表情转换成图片
     * @param message 简写形式
     */
    public SpannableStringBuilder handler(TextView gifTextView, String message, Context context)
	{
		SpannableStringBuilder sb;
		if (StringUtils.isNull(message)) 
		{
			sb = new SpannableStringBuilder("");
			return sb;
		}
		
		sb = new SpannableStringBuilder(message);
		// The pattern is recompiled on every call.
		Pattern p = Pattern.compile(rex);
		Matcher m = p.matcher(message);
		while (m.find())
		{
			String tempText = m.group();
			try {
				//根据提取的表情符号，找到对应的表情图片
				String gif = getPath(tempText);
				//将小图片加载进来。
				InputStream is = context.getAssets().open(gif);
				
				// Each matched shortcut gets an animated span. Its update listener calls
				// postInvalidate so the TextView redraws each frame, and postInvalidate works from
				// any thread.
				sb.setSpan(new AnimatedImageSpan(new AnimatedGifDrawable(is, new AnimatedGifDrawable.UpdateListener() {
							
							@Override
							public void update() {
								gifTextView.postInvalidate();
								
							}
						})), m.start(), m.end(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// If opening or decoding throws, the stack trace is printed and that shortcut
				// stays as plain text; matching continues.
				is.close();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		//增加网址跳转功能
		this.handleText(sb, message);
		
		return sb;
	}
    
    /**
     * Replaces each shortcut in a string with the "[表情]" placeholder. String.replace swaps every
     * occurrence of the matched text at once, so "hi/a/a" becomes "hi[表情][表情]" on the first match,
     * and later matches of the same text change nothing.
     */
    public String changeEmotion(String emotion)
    {
    	String result = emotion;
    	Pattern p = Pattern.compile(rex);
		Matcher m = p.matcher(emotion);
		while (m.find())
		{
			String tempText = m.group();
			result = result.replace(tempText, "[表情]");
		}
		
		return result;
    }
    
    
    /**
     * 根据表情转义符查找对应的表情图片路径
     * @param escape 表情转义符
     */
    private String getPath(String escape)
    {
    	// Linear search; returns the first emotion whose shortcut equals the escape, or null.
    	for (ChatEmotion chatEmotion : allEmotions)
    	{
			if (chatEmotion.getEscape().equals(escape))
			{
				return chatEmotion.getPath();
			}
		}

    	return null;
    }
    
    private ClickableSpan getClickableSpan(final String url) 
    {
		return new ClickableSpan() {
			
			@Override
			public void onClick(View widget) 
			{
				// Opens the URL with ACTION_VIEW and tags the intent with this app's package as
				// the browser application id.
				Uri uri = Uri.parse(url);
				Context context = widget.getContext();
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
				context.startActivity(intent);
			}
			
			
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.BLUE);//颜色
				ds.setUnderlineText(false);//去掉下划线
			}
		};
	}
    
    private void handleText(SpannableStringBuilder sb, String content) 
	{
    	String regexURL = "(http|https|ftp|svn)://([a-zA-Z0-9]+[/?.?])+[a-zA-Z0-9]*\\??([a-zA-Z0-9]*=[a-zA-Z0-9]*&?)*";
    	Pattern pattern = Pattern.compile(regexURL);
		Matcher matcher = pattern.matcher(content);
		while (matcher.find()) {
			String url = matcher.group();
			// indexOf returns the first occurrence, so a URL that appears twice gets both spans at
			// its first position each time.
			int start = content.indexOf(url);
			if (start >= 0) {
				int end = start + url.length();
				sb.setSpan(new URLSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.setSpan(getClickableSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}
    
    /**
     * onClick casts the context to Activity, so the caller must pass an Activity context.
     */
    private ClickableSpan getClickableSpan(final ChatMessage message,final Context context) 
    {
		return new ClickableSpan() 
		{
			@Override
			public void onClick(View widget) 
			{
				ArrayList<String> mBgList = new ArrayList<String>();
				mBgList.add("file:///"+message.getLocalUrl());
				
				StartActivityUtils.startImageShowActivty(context, 0, mBgList);
				((Activity)context).overridePendingTransition(R.anim.scale_in, 0);
			}
			
			
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
			}
		};
	}
    
    private void handImg(SpannableStringBuilder sb, ChatMessage message,Context context)
    {
    	// Matches the marker built in SendingMsgMg.changeUploadContentValue: the fixed token, 32
    	// letters or digits, ';', then the file id.
    	String regexImg = "(\\{6CC86067947941BFBF160C4928C0C446\\}-\\[[a-zA-Z0-9]{32};[a-zA-Z0-9]+\\])";
    	Pattern p = Pattern.compile(regexImg);
		Matcher m = p.matcher(message.getContent());
		while (m.find())
		{
			// Without a local file, a bundled drawable stands in; otherwise the local file is
			// loaded. Both are sized to half the screen width and a quarter of its height, so a
			// 1080x1920 screen gives 540x480.
			if(StringUtils.isNull(message.getLocalUrl()))
			{
				int imgWidth = ScreenUtils.getScreenWidth(context)/2;
	    		int imgHeight = ScreenUtils.getScreenHeight(context)/4;
	    		ImageSize targetSize = new ImageSize(imgWidth, imgHeight);//设置图片显示大小
	    		// loadImageSync blocks the calling thread until the bitmap is ready.
	    		Bitmap bmp = ImageLoader.getInstance().loadImageSync("drawable://" + R.drawable.push_header_logo, targetSize, Utils.getDisplayImageOption());
	    		
				sb.setSpan(new ImageSpan(bmp), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.setSpan(getClickableSpan(message,context), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			else
			{
				int imgWidth = ScreenUtils.getScreenWidth(context)/2;
	    		int imgHeight = ScreenUtils.getScreenHeight(context)/4;
	    		ImageSize targetSize = new ImageSize(imgWidth, imgHeight);//设置图片显示大小
	    		Bitmap bmp = ImageLoader.getInstance().loadImageSync("file:///" + message.getLocalUrl(), targetSize, Utils.getDisplayImageOption());
	    		
				sb.setSpan(new ImageSpan(bmp), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.setSpan(getClickableSpan(message,context), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
    }
    
    /**
     * Unlike the TextView overload, this one draws emotions as static bitmaps loaded through
     * ImageLoader from assets. It then adds link spans and upload-marker image spans over the same
     * text. A null message yields an empty builder.
     */
    public SpannableStringBuilder handler(ChatMessage message, Context context)
	{
		SpannableStringBuilder sb;
		if (message == null) 
		{
			sb = new SpannableStringBuilder("");
			return sb;
		}
		sb = new SpannableStringBuilder(message.getContent());
		Pattern p = Pattern.compile(rex);
		Matcher m = p.matcher(message.getContent());
		while (m.find())
		{
			String tempText = m.group();
		
				//根据提取的表情符号，找到对应的表情图片
				String gif = getPath(tempText);
				
				int imgWidth = ScreenUtils.getScreenWidth(context)/2;
		    	int imgHeight = ScreenUtils.getScreenHeight(context)/4;
		    	ImageSize targetSize = new ImageSize(imgWidth, imgHeight);//设置图片显示大小
		    	// getPath only receives text matched by the shortcut regex, so it finds a path for
		    	// every match.
		    	Bitmap bmp = ImageLoader.getInstance().loadImageSync("assets://" + gif, targetSize, Utils.getDisplayImageOption());
		    		
				sb.setSpan(new ImageSpan(bmp), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		//增加网址跳转功能
		this.handleText(sb, message.getContent());
		// Runs after link handling, so image spans are added last over the marker ranges.
		this.handImg(sb, message,context);
		return sb;
	}
}
